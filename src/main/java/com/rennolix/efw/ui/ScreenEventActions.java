/*
 * Collects Actions by screen event and runs them when that event fires: click actions on
 * actionPerformed, with separate lists for shown, close and animation-time events. Each list runs
 * in the order its actions were added.
 */
package com.rennolix.efw.ui;

import java.util.Vector;

final class ScreenEventActions implements ActionListener {
    /**
     * Created here and never replaced, so the null checks below always pass.
     */
    private Vector clickActions = new Vector();
    private Vector shownActions = new Vector();
    private Vector closeActions = new Vector();
    private Vector animationActions = new Vector();

    /**
     * The loader argument is not used.
     */
    ScreenEventActions(UiXmlLoader resources) {
    }

    public final void actionPerformed() {
        if (clickActions != null) {
            for (int i = 0; i < clickActions.size(); i++) {
                ((Action) clickActions.elementAt(i)).doAction();
            }
        }
    }

    public final void onSelected() {
    }

    public final void onDeselected() {
    }

    public final void onValueChange(String s) {
    }

    /**
     * Event types: 5 shown, 6 close, 8 animation time change, 1 click.
     *
     * @param eventType
     * @param action
     */
    public final void addAction(int eventType, Action action) {
        // Codes other than 1, 5, 6 and 8 are dropped silently; adding the same action twice makes
        // it run twice.
        if (eventType == 5) {
            shownActions.addElement(action);
        } else if (eventType == 6) {
            closeActions.addElement(action);
        } else if (eventType == 8) {
            animationActions.addElement(action);
        } else if (eventType == 1) {
            clickActions.addElement(action);
        }
    }

    public final void onShown() {
        if (shownActions != null) {
            // If an action throws, the ones after it in the list do not run.
            for (int i = 0; i < shownActions.size(); i++) {
                ((Action) shownActions.elementAt(i)).doAction();
            }
        }
    }

    public final void onClose() {
        if (closeActions != null) {
            for (int i = 0; i < closeActions.size(); i++) {
                ((Action) closeActions.elementAt(i)).doAction();
            }
        }
    }

    public final void onAnimationTimeChange() {
        if (animationActions != null) {
            for (int i = 0; i < animationActions.size(); i++) {
                ((Action) animationActions.elementAt(i)).doAction();
            }
        }
    }
}
