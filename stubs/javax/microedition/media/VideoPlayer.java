// Stand-in for the phone's camera and video player, no codec: the camera shows numbered frames, a
// recording is those frames as lines of text, and its player shows them in order, then stops.
package javax.microedition.media;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.lcdui.StringItem;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;

import org.microemu.midp.media.BasicPlayer;

class VideoPlayer extends BasicPlayer implements VideoControl, RecordControl, Runnable
{
    private final String[] frames;
    private final StringItem item = new StringItem(null, "");
    private final StringBuffer recorded = new StringBuffer();
    private OutputStream recordStream = null;
    private volatile boolean recording = false;

    // video is null for the camera.
    VideoPlayer(String video)
    {
        frames = video == null ? null : video.split("\n");
    }

    public synchronized void start() throws MediaException
    {
        super.start();
        new Thread(this).start();
    }

    public void run()
    {
        try
        {
            for (int n = 1; getState() == STARTED && (frames == null || n <= frames.length); n++)
            {
                String frame = frames == null ? "Frame " + n : frames[n - 1];
                item.setText(frame);
                if (recording)
                    recorded.append(frame).append('\n');
                Thread.sleep(200);
            }
            if (getState() == STARTED)
                stop();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void close()
    {
        setState(CLOSED);
    }

    public String getContentType()
    {
        return "video/3gp";
    }

    public Control getControl(String type)
    {
        // Only the short names match here. JSR-135 also accepts the fully qualified control class
        // name, which gives null in this stub.
        return "VideoControl".equals(type) || "RecordControl".equals(type) ? this : null;
    }

    public Control[] getControls()
    {
        return new Control[] {this};
    }

    public Object initDisplayMode(int mode, Object arg)
    {
        return item;
    }

    public void setRecordStream(OutputStream stream)
    {
        recordStream = stream;
    }

    public void startRecord()
    {
        recording = true;
    }

    public void stopRecord()
    {
        recording = false;
    }

    public void commit() throws IOException
    {
        // Without setRecordStream this throws NullPointerException, where JSR-135 throws
        // IllegalStateException.
        recordStream.write(recorded.toString().getBytes());
    }
}
