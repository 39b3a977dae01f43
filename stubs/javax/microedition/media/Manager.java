// Stand-in for the JSR-135 Manager, ahead of MicroEmulator's, which knows audio only: the two members
// VideoRecording calls, handing out the stand-in camera and video player, VideoPlayer.
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Manager
{
    public static Player createPlayer(String locator) throws IOException, MediaException
    {
        if (!"capture://video".equals(locator))
            throw new MediaException("Unsupported locator " + locator);
        return new VideoPlayer(null);
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException
    {
        if (!"video/3gp".equals(type))
            throw new MediaException("Unsupported content type " + type);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = stream.read(); b != -1; b = stream.read())
            bytes.write(b);
        return new VideoPlayer(bytes.toString());
    }
}
