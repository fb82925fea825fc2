/*
 * Handler for the activation screen's quit button: when performed it issues an "EXIT" action with
 * no argument, the same command ExitAction sends, and the other hooks are empty.
 */
package com.rennolix.efw.ui;

final class QuitAction implements ActionListener {
    /**
     * @param eventType
     * @param action
     */
    public final void addAction(int eventType, Action action) {
    }

    public final void actionPerformed() {
        Action action = new Action(this, "EXIT", null);
        action.doAction();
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
