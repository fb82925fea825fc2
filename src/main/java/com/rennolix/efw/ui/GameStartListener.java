/*
 * Starts the game once the memory handler reports it has loaded. It pauses the screen canvas and
 * suspends animations and particle systems, then rebuilds Settings from every record in the game's
 * record store. It then starts the midlet, creates the game loop and game view, reports level 0 to
 * the user canvas, shows the view, routes key input to it and starts both on their own threads.
 * Only after a short pause is the loading flag cleared.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.AnimationHolder;
import com.rennolix.efw.controller.IMemoryListener;
import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;
import com.rennolix.efw.particle.ParticleController;

import javax.microedition.lcdui.Display;

final class GameStartListener implements IMemoryListener {

    GameStartListener(Action action) {
    }

    public final void onHandlerLoaded() {
        EMidlet.getInstance().screenCanvas.paused = true;
        AnimationHolder.getInstance().suspendAnimations();
        ParticleController.getInstance().suspendParticalSystems();
        // A new Settings object replaces any earlier one, so its entries come only from the
        // records read below.
        EMidlet.getInstance().settings = new Settings();
        Settings se = EMidlet.getInstance().settings;
        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
        // Each stored key/value pair is copied into the settings entries; a key seen twice keeps
        // the later value.
        KeyValuePair[] keyValuePairs = RecordHandler.getInstance().getAllRecords();

        for (int i = 0; i < keyValuePairs.length; i++) {
            KeyValuePair kvp = keyValuePairs[i];
            se.entries.put(kvp.getKey(), kvp.getValue());
        }

        // The store is closed before any game objects are built, so nothing after this reads it.
        RecordHandler.getInstance().closeRecordStore();
        EMidlet.getInstance().start();
        // The loop and view must exist before levelChanged and setCurrent, which use the view, and
        // before their threads start.
        EMidlet.getInstance().gameLoop = new GameLoop(EMidlet.getInstance());
        EMidlet.getInstance().gameView = new GameView(EMidlet.getInstance());
        EMidlet.getInstance().getUserCanvas().levelChanged(0);
        Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().gameView);
        KeyCodeAdapter.getInstance().setCanvas(EMidlet.getInstance().gameView);
        (new Thread(EMidlet.getInstance().gameView)).start();
        (new Thread(EMidlet.getInstance().gameLoop)).start();

        // Waits 50 ms after both threads start before clearing the loading flag; an interrupt is
        // printed and the flag is still cleared.
        try {
            Thread.sleep(50);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        EMidlet.getInstance().screenCanvas.loading = false;
    }
}
