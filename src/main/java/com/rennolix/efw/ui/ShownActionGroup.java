/*
 * Collects Action objects by event code and runs them from the screen callbacks: code 5 for shown,
 * 6 for close, 8 for animation time and 1 for actionPerformed. Each callback calls doAction on its
 * list in the order the actions were added. Selection and value-change callbacks do nothing here.
 */
package com.rennolix.efw.ui;

import java.util.Vector;

final class ShownActionGroup
        implements ActionListener {

    private Vector clickActions = new Vector();
    private Vector shownActions = new Vector();
    private Vector closeActions = new Vector();
    private Vector animationTimeActions = new Vector();

    ShownActionGroup(UiXmlLoader ui) {
    }

    /**
     * Click actions run in insertion order; with none added nothing happens.
     */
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

    public final void onValueChange(String currElem) {
    }

    /**
     * Codes 2, 3 and 4, and any code not listed, match no branch, so those actions are never
     * stored or run.
     */
    public final void addAction(int event, Action action) {
        if (event == 5) {
            shownActions.addElement(action);
        } else if (event == 6) {
            closeActions.addElement(action);
        } else if (event == 8) {
            animationTimeActions.addElement(action);
        } else if (event == 1) {
            clickActions.addElement(action);
        }
    }

    /**
     * Runs every stored shown action in the order added.
     */
    public final void onShown() {
        if (shownActions != null) {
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
        if (animationTimeActions != null) {
            for (int i = 0; i < animationTimeActions.size(); i++) {
                ((Action) animationTimeActions.elementAt(i)).doAction();
            }
        }
    }
}
