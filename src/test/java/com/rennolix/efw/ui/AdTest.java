/*
 * Runs a local ad server and a MIDlet started with the ads JAD, then checks the ad shown on the
 * main menu, that choosing it hands its link to the platform, the fallback ad after a failed
 * request, and how long each parsed ad stays on a panel. The panel's private ad field is read by
 * reflection to see which ad it holds after each paint.
 */
package com.rennolix.efw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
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
        // Waits until the panel holds an ad whose content has arrived, either text or a
        // 120-pixel-wide image.
        Emulator.waitFor(() -> field.get(panel) != null && ((AdData) field.get(panel)).getContent() != null);
        AdData ad = (AdData) field.get(panel);
        assertTrue(ad.getContent() instanceof String ? ad.getContent().equals("Play more crossing games")
                : ((Image) ad.getContent()).getWidth() == 120);
        Emulator.choose("ad");
        // The emulator records platform requests instead of opening them, so the last one must be
        // the ad's link.
        assertEquals(ad.getLink(), Emulator.platformRequests.lastElement());
        assertTrue(ad.getLink().startsWith("http://127.0.0.1:8124/"));

        // a failed ad request gives the "More Games" ad
        GameModeHandler.getInstance().loadAds("http://127.0.0.1:1/adrequest.jsp");
        Emulator.waitFor(() -> !GameModeHandler.getInstance().isLoadingAds());
        GameModeHandler handler = GameModeHandler.getInstance();
        AdData moreGames = handler.selectAd();
        assertEquals("More Games", moreGames.getContent());

        // each ad of a batch is shown for its alive time, counted from when it is shown
        handler.removeAd(moreGames);
        String textAd = "<text_ad><alive_time>1</alive_time><text_ad_text>One</text_ad_text><text_ad_link>a</text_ad_link></text_ad>";
        AdParser.getInstance().parse("<ads>" + textAd + textAd.replace("One", "Two") + "</ads>");
        AdPanel other = new AdPanel("other");
        Graphics g = Image.createImage(150, 150).getGraphics();
        // Each ad lives 1 second from when it is first painted: at 0.6 s the first is shown, at
        // 1.2 s it is still the same though parsed 1.2 s ago, and at 1.8 s, 1.2 s after it was
        // shown, the second takes its place, leaving one ad in the handler.
        Thread.sleep(600);
        other.paint(g);
        Object first = field.get(other);
        Thread.sleep(600);
        other.paint(g);
        assertSame(first, field.get(other));
        Thread.sleep(600);
        other.paint(g);
        Object next = field.get(other);
        assertTrue(next != null && next != first);
        assertEquals(1, handler.getSize());
        // an expired ad is dropped, not shown
        Thread.sleep(1100);
        assertEquals(null, handler.selectAd());
    }
}
