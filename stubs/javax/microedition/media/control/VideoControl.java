// Stand-in for the JSR-135 VideoControl that MicroEmulator lacks: only the members VideoRecording calls.
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VideoControl extends Control
{
    int USE_GUI_PRIMITIVE = 0;

    Object initDisplayMode(int mode, Object arg);
}
