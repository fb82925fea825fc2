package com.rennolix.efw.ui;

import com.rennolix.efw.controller.Animation;

import javax.microedition.lcdui.Graphics;

final class EnableGraphicsAnimationOnFinish extends Animation {

    private final String actionName;

    EnableGraphicsAnimationOnFinish(UiXmlLoader loader, String targetComponentId, Graphics target, int animationType, int[] animValues, String actionR) {
        super(targetComponentId, target, animationType, animValues);
        this.actionName = actionR;
    }

    public final void onAnimationFinished() {
        final Action actions = new Action(this, "SETANIMATIONENABLED", actionName);
        actions.doAction();
    }
}
