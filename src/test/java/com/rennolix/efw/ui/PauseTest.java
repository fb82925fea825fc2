/*
 * Checks the game's pause paths. The platform's pauseApp and startApp keep the same canvas on the
 * menu. In a running level they leave the game loop paused until FIRE. The pause key and the pause
 * screen's items resume the game, restart level 1, or go back to the menu, where gameLoop becomes
 * null. Model's static flags and the MIDlet's gameLoop and gameView are read directly after each
 * step.
 */
package com.rennolix.efw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Basic.Model;

import com.rennolix.efw.game.LevelHolder;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class PauseTest {

    @Test
    public void pauseResumeRestartAndBackToTheMenu() throws Exception {
        Emulator.startToMenu();
        // the platform pauses and resumes the MIDlet: the same screen goes on
        MIDletAccess access = MIDletBridge.getMIDletAccess(EMidlet.getInstance());
        // Kept so the test can show that resuming the MIDlet reuses this canvas instead of
        // building a new one.
        GameCanvas2 screen = EMidlet.getInstance().screenCanvas;
        access.pauseApp();
        access.startApp();
        assertSame(screen, EMidlet.getInstance().screenCanvas);
        Emulator.choose("play");
        Emulator.waitFor(() -> EMidlet.getInstance().gameLoop != null && !Emulator.loading());
        Thread.sleep(300);
        Emulator.press(Emulator.FIRE);
        // The FIRE above is what starts level 1, as this wait shows.
        Emulator.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 1 && Model.isPlay);

        // in a game, with the pause screen over it
        access.pauseApp();
        assertTrue(Model.isPaused);
        // After startApp, Model and the game view are no longer paused while the loop still is, so
        // the game waits for a key. FIRE then starts the loop again.
        access.startApp();
        assertFalse(Model.isPaused);
        assertFalse(EMidlet.getInstance().gameView.paused);
        assertTrue(EMidlet.getInstance().gameLoop.isPaused());
        Emulator.press(Emulator.FIRE);
        assertFalse(EMidlet.getInstance().gameLoop.isPaused());

        Emulator.press(Emulator.PAUSE);
        assertTrue(EMidlet.getInstance().gameLoop.isPaused());
        assertTrue(Model.isPaused);
        Emulator.press(Emulator.FIRE);
        assertFalse(EMidlet.getInstance().gameLoop.isPaused());
        assertFalse(Model.isPaused);

        Emulator.press(Emulator.PAUSE);
        // DOWN picks the pause screen's second item, which restarts the level: the loop runs again
        // with level 1 current.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> !EMidlet.getInstance().gameLoop.isPaused() && !Model.isPaused && Model.isPlay);
        assertEquals(1, LevelHolder.getInstance().getCurrentLevel());

        Emulator.press(Emulator.PAUSE);
        Emulator.choose("pause", "menu");
        Emulator.waitForScreen("mainmenuscreen");
        assertEquals(null, EMidlet.getInstance().gameLoop);
    }
}
