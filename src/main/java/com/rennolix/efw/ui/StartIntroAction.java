/*
 * Starts the demo: registers the activation screen ahead of time, starts the game-mode countdown
 * and shows the "intro" screen.
 */
package com.rennolix.efw.ui;

final class StartIntroAction implements ActionListener {

    public final void addAction(int eventType, Action action) {
    }

    public final void actionPerformed() {
        ScreenFactory.createActivationScreen();
        GameModeHandler.getInstance().startCountdown();
        // Showing "intro" runs the close hooks of the current screen and the shown hooks of intro.
        ScreenManager.getInstance().showScreen("intro");
    }

    public final void onSelected() {
    }

    public final void onDeselected() {
    }

    public final void onValueChange(String s) {
    }

    public final void onShown() {
    }

    public final void onClose() {
    }

    public final void onAnimationTimeChange() {
    }
}
