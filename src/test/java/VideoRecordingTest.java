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

    @BeforeClass
    public static void start() throws Exception
    {
        Headless.main(new String[] {"VideoRecording"});
        midlet = MIDletBridge.getCurrentMIDlet();
        Thread.sleep(500);
        form = (Form) Display.getDisplay(midlet).getCurrent();
    }

    @Test
    public void job1Start() throws Exception
    {
        assertEquals("Video Recording", form.getTitle());
        assertEquals("[To Record video Press Record]", texts());
        Vector labels = new Vector();
        for (Object cmd : commands())
            labels.add(((Command) cmd).getLabel());
        assertEquals("[Exit, Record, Play]", labels.toString());
    }

    @Test
    public void job9Exit() throws Exception
    {
        command("Exit");
        Thread.sleep(500);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof org.microemu.app.launcher.Launcher);
    }

    private static Vector commands() throws Exception
    {
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        return (Vector) getCommands.invoke(form);
    }

    private static void command(String label) throws Exception
    {
        for (Object cmd : commands())
            if (((Command) cmd).getLabel().equals(label))
                MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction((Command) cmd, form);
    }

    private static String texts()
    {
        Vector texts = new Vector();
        for (int i = 0; i < form.size(); i++)
            texts.add(((StringItem) form.get(i)).getText());
        return texts.toString();
    }
}
