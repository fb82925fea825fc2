package com.rennolix.efw.ui;

import com.rennolix.efw.controller.IMemoryListener;

import javax.microedition.lcdui.Display;

final class MenuLoadListener implements IMemoryListener {

    MenuLoadListener(Action action) {
    }

    public final void onHandlerLoaded() {
        Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().gameRunner);
        EMidlet.getInstance().gameScreen.loading = false;
        EMidlet.getInstance().session.setPaused(false);
    }
}
