/*
 * An Animation whose target is a Graphics object; when it finishes it builds and runs a
 * SETANIMATIONENABLED Action carrying the argument string stored at construction.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.Animation;

import javax.microedition.lcdui.Graphics;

final class EnableGraphicsAnimationOnFinish extends Animation {

    private final String argument;

    EnableGraphicsAnimationOnFinish(UiXmlLoader loader, String name, Graphics target, int time, int[] values, String argument) {
        super(name, target, time, values);
        this.argument = argument;
    }

    /**
     * A new Action is built on each finish, so the stored argument is applied every time the
     * animation ends.
     */
    public final void onAnimationFinished() {
        final Action action = new Action(this, "SETANIMATIONENABLED", argument);
        action.doAction();
    }
}
