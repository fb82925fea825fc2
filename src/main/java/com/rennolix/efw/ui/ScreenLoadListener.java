package com.rennolix.efw.ui;

import com.rennolix.efw.controller.IMemoryListener;

final class ScreenLoadListener implements IMemoryListener {

    private final Action action;

    ScreenLoadListener(Action action) {
        this.action = action;
    }

    public final void onHandlerLoaded() {
        ScreenManager.getInstance().showScreen(action.argument);
        EMidlet.getInstance().gameScreen.loading = false;

        try {
            String id = ScreenManager.getInstance().getCurrentScreenId();
            LayoutPanel p = (LayoutPanel) ScreenManager.getInstance().getScreen(id);

            if (p.actionListener != null) {
                p.actionListener.onShown();
            }
        } catch (ClassCastException e) {
            // the current screen is not a layout panel
        }
    }
}
