// Stand-in for the JSR-135 Manager, ahead of MicroEmulator's (audio only): the two members
// VideoRecording calls, handing out VideoPlayer.
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Manager
{
    public static Player createPlayer(String locator) throws IOException
    {
        // Ignores the locator, unlike JSR-135's Manager.
        return new VideoPlayer(null);
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = stream.read(); b != -1; b = stream.read())
            bytes.write(b);
        return new VideoPlayer(bytes.toString());
    }
}
