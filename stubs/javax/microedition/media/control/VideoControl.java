/*
 * Stand-in, API only: JSR-135's VideoControl, which no registry serves and
 * which MicroEmulator lacks. It holds just the members the game calls; no
 * player here hands one out, so a video always reports itself as finished.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {

    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setDisplayLocation(int x, int y);

    void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;

    void setVisible(boolean visible);

    int getSourceWidth();

    int getSourceHeight();
}
