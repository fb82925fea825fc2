/*
 * Listener for the activation screen that issues "SETSELECTED" on the continue button each time
 * the screen is shown; the other hooks are empty.
 */
package com.rennolix.efw.ui;

final class SelectContinueAction implements ActionListener {

    SelectContinueAction() {
    }

    public final void addAction(int eventType, Action action) {
    }

    public final void actionPerformed() {
    }

    public final void onSelected() {
    }

    public final void onDeselected() {
    }

    public final void onValueChange(String s) {
    }

    public final void onShown() {
        // The argument is the screen id and the component id joined by "|", matching the ids
        // ScreenFactory assigns.
        Action action = new Action(this, "SETSELECTED", "activationscreen|continue");
        action.doAction();

    }

    public final void onClose() {
    }

    public final void onAnimationTimeChange() {
    }
}
