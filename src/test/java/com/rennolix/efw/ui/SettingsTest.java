/*
 * Checks three kinds of settings. Option buttons change the sound handler's fields and the
 * language of texts on other screens too. A setting made on the pause screen is written to the
 * record store, comes back in the new Settings object of the next game, and is removed by
 * "forget". The stored record still exists after EXIT destroys the MIDlet.
 */
package com.rennolix.efw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import Basic.Model;

import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.io.RecordHandler;

import org.junit.Test;

public class SettingsTest {

    /**
     * Starts a game from the main menu and returns once level 1 is playing, so it must be called
     * with the main menu showing.
     */
    static void play() throws Exception {
        Emulator.choose("play");
        Emulator.waitFor(() -> EMidlet.getInstance().gameLoop != null && !Emulator.loading());
        Thread.sleep(300);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 1 && Model.isPlay);
    }

    @Test
    public void optionsLanguageAndSettingsKeptAcrossGamesAndExit() throws Exception {
        Emulator.startToMenu();
        Emulator.choose("options");
        Emulator.waitForScreen("options");
        Emulator.choose("sound");
        // One press of "sound" turns sound off, and one of "volume" sets it to 100. Both are read
        // through Emulator.field rather than accessors.
        assertEquals(Boolean.FALSE, Emulator.field(SoundHandler.getInstance(), "enabled"));
        Emulator.choose("volume");
        assertEquals(Integer.valueOf(100), Emulator.field(SoundHandler.getInstance(), "volume"));
        Emulator.choose("language");
        // Switching the language relabels the main menu's buttons as well as the options screen.
        // FIRE on the still selected language button switches back to English.
        assertEquals("Spielen", ((Button) Emulator.component("mainmenuscreen", "play")).getText());
        assertEquals("Lautstaerke: hoch", ((Button) Emulator.component("options", "volume")).getText());
        Emulator.press(Emulator.FIRE);
        assertEquals("Play", ((Button) Emulator.component("mainmenuscreen", "play")).getText());
        Emulator.choose("back");
        Emulator.waitForScreen("mainmenuscreen");

        // a setting made in the game is kept in the record store for the next game
        play();
        Emulator.press(Emulator.PAUSE);
        Emulator.choose("pause", "music");
        // The pause screen's music item puts "1" into the current Settings at once.
        assertEquals("1", EMidlet.getInstance().getSettings().get("music"));
        Emulator.choose("pause", "menu");
        Emulator.waitForScreen("mainmenuscreen");
        Settings first = EMidlet.getInstance().getSettings();
        play();
        // A new Settings object that still holds "1" shows the value was carried from one game to
        // the next.
        assertNotSame(first, EMidlet.getInstance().getSettings());
        assertEquals("1", EMidlet.getInstance().getSettings().get("music"));
        Emulator.press(Emulator.PAUSE);
        Emulator.choose("pause", "forget");
        // "forget" removes the key from Settings, so get gives null.
        assertEquals(null, EMidlet.getInstance().getSettings().get("music"));
        Emulator.choose("pause", "menu");
        Emulator.waitForScreen("mainmenuscreen");

        // EXIT ends the MIDlet; what the game kept stays in the record store
        Emulator.choose("exit");
        assertTrue(Emulator.destroyed);
        // The store name still comes from the MIDlet instance after it has been destroyed.
        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
        assertFalse(RecordHandler.getInstance().getRecord("music") == null);
        RecordHandler.getInstance().closeRecordStore();
    }
}
