/*
 * Starts the game by reading the last reached level from settings, then installs a canvas that
 * ticks and paints every 33 ms; pause and resume are passed on to that canvas.
 */
package Basic;

import com.rennolix.efw.ui.EMidlet;

public class Main extends EMidlet {

    int lastLevelValue = 1;

    public void start() {

        String lastLevel = getSettings().get("lastlevel");
        try {
            // A missing or non-numeric setting makes parseInt throw, and the exception is
            // swallowed, so the default of 1 stays.
            lastLevelValue = Integer.parseInt(lastLevel);
        } catch (Exception e) {
        }
        MIDPCanvas mc = new MIDPCanvas(this);
        mc.setTickDuration(33);
        mc.setPaintDuration(33);
        setUserCanvas(mc);

    }


    public void pause() {
        ((MIDPCanvas) getUserCanvas()).Pause();
    }

    public void resume() {
        ((MIDPCanvas) getUserCanvas()).Resume();
    }


    public void destroy() {
    }


}
