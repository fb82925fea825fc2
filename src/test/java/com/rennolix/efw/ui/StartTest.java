/*
 * Starts the MIDlet from its descriptor and checks that the loading screen has its bar and has
 * loaded every image by the time the demo intro shows. FIRE on the demo intro leads to the intro,
 * and from there to the main menu with no further keys.
 */
package com.rennolix.efw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.rennolix.efw.controller.ImageHandler;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadingGivesWayToDemoIntroThenIntroThenMenu() throws Exception {
        Emulator.start("game.jad");
        assertNotNull(Emulator.panel("loading").getComponent("loading_bar"));
        assertEquals(ImageHandler.getInstance().getTotalCount(), ImageHandler.getInstance().getLoadedCount());
        assertEquals("demointro", Emulator.screen());
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScreen("intro");
        Emulator.waitForScreen("mainmenuscreen");
    }
}
