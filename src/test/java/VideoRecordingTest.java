/*
 * Drives the VideoRecording MIDlet through the headless emulator with JUnit, one test per step,
 * run in name order so each step starts from the screen the previous one left. The MIDlet and its
 * form are read once in start, and job3 hands the last recorded frame to job4 in lastRecorded.
 * Commands are found by label on the form and sent through the display's commandAction, as a key
 * press would. Each check then polls the form's joined item texts against a regular expression.
 */
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The jobs in the order a user takes them, on one MIDlet started by the host's windowless launcher.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VideoRecordingTest
{
    private static MIDlet midlet;
    private static Form form;
    private static String lastRecorded;

    @BeforeClass
    public static void start() throws Exception
    {
        Headless.main(new String[] {"VideoRecording"});
        midlet = MIDletBridge.getCurrentMIDlet();
        // Gives the MIDlet time to make its form current before the display is read.
        Thread.sleep(500);
        form = (Form) Display.getDisplay(midlet).getCurrent();
    }

    @Test
    public void job1Start() throws Exception
    {
        assertEquals("Video Recording", form.getTitle());
        assertEquals("To Record video Press Record", texts());
        String labels = "";
        for (Object cmd : commands())
            labels += ((Command) cmd).getLabel() + " ";
        assertEquals("Exit Record Play ", labels);
    }

    @Test
    public void job2PlayBeforeRecording() throws Exception
    {
        command("Play");
        waitFor("Unable to Play Video");
    }

    @Test
    public void job3Record() throws Exception
    {
        command("Record");
        // While recording, a second item shows the camera frames beside the failed-play message,
        // e.g. "Unable to Play Video, Frame 7".
        waitFor("Unable to Play Video, Frame \\d+");
        // Held so its text can still be read once recording ends and the form shows only the
        // prompt.
        StringItem viewfinder = (StringItem) form.get(1);
        waitFor("To Play Recored video Press Play");
        // By now the viewfinder is off the form, so its text is the last frame it showed, which
        // playback must end on.
        lastRecorded = viewfinder.getText();
    }

    @Test
    public void job4Play() throws Exception
    {
        command("Play");
        waitFor("Frame 1, To Record video Press Record");
        StringItem video = (StringItem) form.get(0);
        int frame = 1;
        // Each change of text must be the next frame number, e.g. Frame 1 then Frame 2, which
        // resets the timer. The loop ends once the text holds for a second, meaning playback has
        // stopped.
        for (long still = System.currentTimeMillis(); System.currentTimeMillis() - still < 1000; Thread.sleep(20))
            if (!video.getText().equals("Frame " + frame))
            {
                assertEquals("Frame " + ++frame, video.getText());
                still = System.currentTimeMillis();
            }
        assertEquals(lastRecorded, video.getText());
        command("Play");
        waitFor("Frame 1, To Record video Press Record");
        StringItem first = (StringItem) form.get(0);
        // Sent right after the first frame appears, so this press must halt that playback before
        // it moves past Frame 1.
        command("Play");
        Thread.sleep(1000);
        assertEquals("Frame 1", first.getText());
        command("Record");
        command("Record");
        Thread.sleep(1000);
        // Two Record presses in a row must leave a frame item on each side of the record prompt,
        // e.g. "Frame 3, To Record video Press Record, Frame 12".
        waitFor("Frame \\d+, To Record video Press Record, Frame \\d+");
    }

    @Test
    public void job9Exit() throws Exception
    {
        command("Exit");
        Thread.sleep(500);
        // Exit must hand control back to the emulator's launcher.
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof org.microemu.app.launcher.Launcher);
    }

    private static Vector commands() throws Exception
    {
        // getCommands is not public on Displayable, so reflection reaches it. job1 relies on the
        // order it returns.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        return (Vector) getCommands.invoke(form);
    }

    private static void command(String label) throws Exception
    {
        // Every command with the label fires. A label that matches none fires nothing and raises
        // no error.
        for (Object cmd : commands())
            if (((Command) cmd).getLabel().equals(label))
                MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction((Command) cmd, form);
    }

    private static void waitFor(String pattern) throws Exception
    {
        // String.matches needs the whole text to match. The wait gives up after 15 seconds,
        // polling every 20 ms.
        for (long end = System.currentTimeMillis() + 15000; !texts().matches(pattern) && System.currentTimeMillis() < end; )
            Thread.sleep(20);
        // On failure the message is the texts at that moment.
        assertTrue(texts(), texts().matches(pattern));
    }

    // The items' texts joined by ", ", or "" while another thread changes the form.
    private static String texts()
    {
        StringBuffer texts = new StringBuffer();
        try
        {
            for (int i = 0; i < form.size(); i++)
                texts.append(i > 0 ? ", " : "").append(((StringItem) form.get(i)).getText());
        }
        catch (IndexOutOfBoundsException ex)
        {
            // No pattern used here matches "", so waitFor simply polls again.
            return "";
        }
        return texts.toString();
    }
}
