package com.rennolix.efw.ui;

import com.rennolix.efw.controller.IMemoryListener;

import javax.microedition.lcdui.Display;

/**
 * Once loading finishes, shows the game canvas, clears the loading flag and resumes the game loop;
 * the Action passed in is ignored.
 */
final class MenuLoadListener2 implements IMemoryListener {

    MenuLoadListener2(Action action) {
    }

    public final void onHandlerLoaded() {
        Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().gameView);
        EMidlet.getInstance().screenCanvas.loading = false;
        EMidlet.getInstance().gameLoop.setPaused(false);
    }
}
