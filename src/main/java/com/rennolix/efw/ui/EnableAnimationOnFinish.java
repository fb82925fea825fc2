package com.rennolix.efw.ui;

import com.rennolix.efw.controller.Animation;

final class EnableAnimationOnFinish extends Animation {

    private final String actionName;

    EnableAnimationOnFinish(UiXmlLoader loader, String targetComponentId, Component target, int animationType, int[] animValues, String actionR) {
        super(targetComponentId, target, animationType, animValues);
        this.actionName = actionR;
    }

    public final void onAnimationFinished() {
        final Action actions = new Action(this, "SETANIMATIONENABLED", actionName);
        actions.doAction();
    }
}
