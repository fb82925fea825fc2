/*
 * Timer task that, when the screen's delay runs out, calls its action listener's actionPerformed
 * on the Timer thread.
 */
package com.rennolix.efw.ui;

import java.util.TimerTask;

final class ScreenTimeoutTask extends TimerTask {
    private final LayoutPanel screen;

    /**
     * @param screen
     */
    ScreenTimeoutTask(LayoutPanel screen) {
        this.screen = screen;
    }

    public final void run() {
        if (screen.actionListener != null) {
            screen.actionListener.actionPerformed();
        }
    }
}
