package com.rennolix.efw.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadingGivesWayToDemoIntroThenMenu() throws Exception {
        Emulator.start("game.jad");
        assertEquals("demointro", Emulator.screen());
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScreen("intro");
        Emulator.waitForScreen("mainmenuscreen");
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> EMidlet.getInstance().gameRunner != null && !EMidlet.getInstance().gameScreen.loading);
        Thread.sleep(500);
        Emulator.press(Emulator.FIRE);
        Thread.sleep(3000);
        javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(240, 320).getGraphics(); try { EMidlet.getInstance().userCanvas.paint(g); } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("runner paused " + EMidlet.getInstance().gameRunner.paused + " session " + EMidlet.getInstance().session.isPaused() + " level " + com.rennolix.efw.game.LevelHolder.getInstance().getCurrentLevel() + " paused " + Basic.Model.isPaused + " play " + Basic.Model.isPlay);
    }
}
