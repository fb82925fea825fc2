/*
 * Handler for the button on the activation result screen: it issues a screen change, then drops
 * screens from the registry.
 */
package com.rennolix.efw.ui;

final class ChangeScreenAction implements ActionListener {
    /**
     * True when activation succeeded; it picks both the target screen and how many screens are
     * removed.
     */
    private final boolean activated;

    ChangeScreenAction(boolean activated) {
        this.activated = activated;
    }

    /**
     * @param eventType
     * @param action
     */
    public final void addAction(int eventType, Action action) {
    }

    public final void actionPerformed() {
        // Success goes to "intro"; failure goes back to "activationscreen" for another try.
        Action action = new Action(this, "CHANGESCREENTO", (activated ? "intro" : "activationscreen"));
        action.doAction();

        ScreenManager.getInstance().removeScreen("activatedscreen");
        // Removal happens after the change is issued; on failure the activation screen stays
        // registered, since it is the target.
        if (activated)
            ScreenManager.getInstance().removeScreen("activationscreen");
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
