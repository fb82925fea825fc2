/*
 * Event hooks for a component; addAction binds an Action under an integer event type.
 */
package com.rennolix.efw.ui;

public interface ActionListener {

    void addAction(int type, Action action);

    void actionPerformed();

    void onSelected();

    void onDeselected();

    void onValueChange(String value);

    void onShown();

    void onClose();

    void onAnimationTimeChange();
}
