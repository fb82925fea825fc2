/*
 * Collects Action objects by event code and runs them when the matching listener callback fires.
 * addAction puts each action into one of five Vectors: code 1 for actionPerformed, 2 for selected,
 * 3 for deselected, 4 for value change and 8 for animation time. Each callback then calls doAction
 * on its list in the order the actions were added. onShown and onClose have no list here and do
 * nothing.
 */
package com.rennolix.efw.ui;

import java.util.Vector;

final class ActionGroupAll
        implements ActionListener {

    private Vector actions = new Vector();
    private Vector selectedActions = new Vector();
    private Vector deselectedActions = new Vector();
    private Vector valueChangeActions = new Vector();
    private Vector animationTimeActions = new Vector();

    ActionGroupAll(UiXmlLoader ui) {
    }

    /**
     * Runs each stored action in insertion order; with no actions added the loop body never runs.
     */
    public final void actionPerformed() {
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                ((Action) actions.elementAt(i)).doAction();
            }
        }
    }

    public final void onSelected() {
        if (selectedActions != null) {
            for (int i = 0; i < selectedActions.size(); i++) {
                ((Action) selectedActions.elementAt(i)).doAction();
            }
        }
    }

    public final void onDeselected() {
        if (deselectedActions != null) {
            for (int i = 0; i < deselectedActions.size(); i++) {
                ((Action) deselectedActions.elementAt(i)).doAction();
            }
        }
    }

    /**
     * The currElem value is not handed to the actions, so each one runs exactly as it would for
     * any other event.
     */
    public final void onValueChange(String currElem) {
        if (valueChangeActions != null) {
            for (int i = 0; i < valueChangeActions.size(); i++) {
                ((Action) valueChangeActions.elementAt(i)).doAction();
            }
        }
    }

    /**
     * A code other than 1, 2, 3, 4 or 8 matches no branch and the action is dropped; adding the
     * same action twice makes it run twice per event.
     */
    public final void addAction(int event, Action action) {
        if (event == 1) {
            actions.addElement(action);
        } else if (event == 2) {
            selectedActions.addElement(action);
        } else if (event == 3) {
            deselectedActions.addElement(action);
        } else if (event == 4) {
            valueChangeActions.addElement(action);
        } else if (event == 8) {
            animationTimeActions.addElement(action);
        }
    }

    public final void onShown() {
    }

    public final void onClose() {
    }

    public final void onAnimationTimeChange() {
        if (animationTimeActions != null) {
            for (int i = 0; i < animationTimeActions.size(); i++) {
                ((Action) animationTimeActions.elementAt(i)).doAction();
            }
        }
    }
}
