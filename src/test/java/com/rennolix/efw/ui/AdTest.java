package com.rennolix.efw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AdTest {

    @Test
    public void adFromTheServerIsShownAndOpensItsLink() throws Exception {
        server.AdServer.start(8124);
        Emulator.start("game-ads.jad");
        assertEquals(GameModeHandler.AD_WITH_BUY, GameModeHandler.getInstance().getMode());
        Emulator.waitForScreen("mainmenuscreen");

        Field field = AdPanel.class.getDeclaredField("ad");
        field.setAccessible(true);
        AdPanel panel = (AdPanel) Emulator.component("mainmenuscreen", "ad");
        Emulator.waitFor(() -> field.get(panel) != null && ((AdData) field.get(panel)).getContent() != null);
        AdData ad = (AdData) field.get(panel);
        assertTrue(ad.getContent() instanceof String ? ad.getContent().equals("Play more crossing games")
                : ((Image) ad.getContent()).getWidth() == 120);
        Emulator.choose("ad");
        assertEquals(ad.getLink(), Emulator.platformRequests.lastElement());
        assertTrue(ad.getLink().startsWith("http://127.0.0.1:8124/"));

        // a failed ad request gives the "More Games" ad
        GameModeHandler.getInstance().loadAds("http://127.0.0.1:1/adrequest.jsp");
        Emulator.waitFor(() -> !GameModeHandler.getInstance().isLoadingAds());
        assertEquals("More Games", GameModeHandler.getInstance().selectAd().getContent());
    }
}
