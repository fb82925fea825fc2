/*
 * Button handler that rebuilds the activation screen and then switches to it; the other hooks are
 * empty.
 */
package com.rennolix.efw.ui;

final class ShowActivationAction implements ActionListener {
    /**
     * @param eventType
     * @param action
     */
    public final void addAction(int eventType, Action action) {
    }

    public final void actionPerformed() {
        // Building comes first so showScreen finds the fresh panel, whose listener then selects
        // the continue button.
        ScreenFactory.createActivationScreen();
        ScreenManager.getInstance().showScreen("activationscreen");
    }

    public final void onSelected() {
    }

    public final void onDeselected() {
    }

    /**
     * @param s
     */
    public final void onValueChange(String s) {
    }

    public final void onShown() {
    }

    public final void onClose() {
    }

    public final void onAnimationTimeChange() {
    }
}
