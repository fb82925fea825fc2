/*
 * When loading ends, asks the ScreenManager to show the screen named by the stored action's
 * argument, then clears the canvas loading flag.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.IMemoryListener;

final class ScreenLoadListener implements IMemoryListener {

    private final Action action;

    ScreenLoadListener(Action action) {
        this.action = action;
    }

    public final void onHandlerLoaded() {
        ScreenManager.getInstance().showScreen(action.argument);
        EMidlet.getInstance().screenCanvas.loading = false;
    }
}
