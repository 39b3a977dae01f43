/*
 * Captures video from the device camera into memory for a fixed time and plays the captured clip
 * back, all on one form. The Record and Play commands each start a thread that calls recordVideo
 * or playVideo. recordVideo stores the clip bytes in bVideo, and playVideo reads them back as 3gp.
 * The player field keeps the last playback player so the next Play can close it. Each session
 * clears the form and refills it with a video item and a prompt.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;

public class VideoRecording extends MIDlet implements CommandListener
{
    private final Command cmdExit    = new Command("Exit", Command.EXIT, 1);
    private final Command cmdRecord  = new Command("Record", Command.ITEM, 1);
    private final Command cmdPlay    = new Command("Play", Command.ITEM, 2);
    private final String sRecord      = "To Record video Press Record";
    private final String sPlay        = "To Play Recored video Press Play";
	private final String sContentType = "video/3gp";

	
	private Display display = null;
	private Form form    = null;
	private byte[] bVideo = null;
	private Player player = null;
	
	/**
	 * Recording length in milliseconds; 10000 gives ten seconds, the time recordVideo sleeps
	 * between startRecord and stopRecord.
	 */
	private long timeRecord = 10000;


    /**
     * init must run first, because display and form stay null until it assigns them.
     */
    public VideoRecording()
    {
         init();
         display.setCurrent(form);
    }

    public void startApp()
    {   
        // Nothing   
   }

    public void pauseApp()
    {   
        // Nothing   
    }

    public void destroyApp(boolean unconditional)
    {   
        // The Exit command calls this directly, and notifyDestroyed tells the platform the MIDlet
        // has ended.
        notifyDestroyed();    
    }

	private synchronized void recordVideo()
	{   
	    Player mediaPlayer = null;
	    boolean recorded = false;
	    try
	    {
	        mediaPlayer = Manager.createPlayer("capture://video");
	        mediaPlayer.realize();

	        VideoControl videoContr = (VideoControl) mediaPlayer.getControl("VideoControl");
		    mediaPlayer.prefetch();
	
	        // With USE_GUI_PRIMITIVE and a null class name, the control returns an LCDUI Item, so
	        // the viewfinder can be appended to the form.
	        Item item = (Item) videoContr.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE,null);
		    form.append(item);
    	
            RecordControl recordContr = (RecordControl) mediaPlayer.getControl("RecordControl");
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
	        // The clip is written to an in-memory stream, so the whole recording is held in
	        // memory.
	        recordContr.setRecordStream(byteOut);
            recordContr.startRecord();

            mediaPlayer.start();

            // This thread blocks here while the camera records, and it keeps the monitor, so a
            // Play request waits until capture ends.
            Thread.sleep(timeRecord);

            recordContr.stopRecord();
            // Only after commit are the bytes taken from byteOut.
            recordContr.commit();

            bVideo = byteOut.toByteArray();
            // recorded is set only after bVideo is assigned, so an exception at any earlier step
            // makes the finally block report failure.
            recorded = true;
       }
       catch (IOException ex) 
       { 
            ex.printStackTrace();
       }
       catch ( Exception ex ) 
	   { 
	        ex.printStackTrace();
	   }
       finally
       {
	        // This clears the viewfinder whether or not recording succeeded, and the capture
	        // player is closed so the camera is released.
	        form.deleteAll();

           if ( mediaPlayer != null )
	            mediaPlayer.close();
           if ( recorded )
	            form.append(sPlay);
	        else
		        form.append("Unable to Record Video");
       }
	}
	
	
    private synchronized void playVideo()
    {
        form.deleteAll();
        Player mediaPlayer = null;
        // The player left running by the previous Play is closed before a new one replaces it.
        if ( player != null )
            player.close();
        try
        {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bVideo);
            // The field keeps this player after the method returns so the next Play can close it.
            mediaPlayer = player = Manager.createPlayer(byteIn,sContentType);
            mediaPlayer.realize();
		    mediaPlayer.prefetch();

            VideoControl videoControl = (VideoControl) mediaPlayer.getControl("VideoControl");
            Item item = (Item) videoControl.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE,null);
		    form.append(item);

            mediaPlayer.start();
        }
        catch (IOException ex) 
        { 
            form.append(ex.toString());
        }
		catch (MediaException ex) 
		{
		    form.append(ex.toString());
		}
        finally
        {
            // After a start or an error the record prompt is shown again; the player is closed at
            // the next Play.
            if ( mediaPlayer != null )
                form.append(sRecord);
            else
                form.append("Unable to Play Video");
        }
    }
    
    private void init()
    {
  	    display = Display.getDisplay(this);
		form = new Form("Video Recording");
		form.append(sRecord);
		form.addCommand(cmdExit);
		form.addCommand(cmdRecord);
		form.addCommand(cmdPlay);
		form.setCommandListener(this);
	}
	
    public void commandAction(Command cmd, Displayable dis)
    {   
        if ( cmd.equals(cmdExit) )
            destroyApp(true);
		else if ( cmd.equals(cmdRecord) )
		{
            // Each command starts a new thread; recordVideo and playVideo are synchronized, so a
            // second session waits for the first.
            new Thread(new Runnable() 
            {
                public void run()
                {
                    recordVideo();
                }
            }).start();
		}
        else if ( cmd.equals(cmdPlay) )
        {
            new Thread(new Runnable() 
            {
                public void run()
                {
                    playVideo();
                }
            }).start();
        }
   }
}
