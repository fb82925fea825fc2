/*
 * An Animation that, when it finishes, builds and runs a SETANIMATIONENABLED Action carrying the
 * argument string stored at construction.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.Animation;

final class EnableAnimationOnFinish extends Animation {

    private final String argument;

    EnableAnimationOnFinish(UiXmlLoader loader, String name, Component target, int time, int[] values, String argument) {
        super(name, target, time, values);
        this.argument = argument;
    }

    /**
     * A fresh Action is created on every finish, so the action runs again each time this animation
     * finishes.
     */
    public final void onAnimationFinished() {
        final Action action = new Action(this, "SETANIMATIONENABLED", argument);
        action.doAction();
    }
}
