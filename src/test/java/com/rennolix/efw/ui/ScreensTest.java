/*
 * Walks through screens whose behaviour comes from their actions. The effects screen chains
 * animations through on_shown and on_close. The help screen sets label text with SETLABELTEXT and
 * changes a button with ROUTEACTION. The video screen is left by a key. Link buttons hand URLs to
 * the platform and end the MIDlet. The emulator's recorded platform requests and its destroyed
 * flag show what the links did.
 */
package com.rennolix.efw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.controller.AnimationHolder;

import org.junit.Test;

public class ScreensTest {

    @Test
    public void effectsSmallActionsVideoAndLinks() throws Exception {
        Emulator.startToMenu();

        // an animation's end enables the next one; on_shown and on_close set them
        Emulator.choose("effects");
        Emulator.waitForScreen("effects");
        // On showing the effects screen only "spin" runs. When it ends it enables "slide" and is
        // itself disabled.
        assertFalse(AnimationHolder.getInstance().getAnimation("slide").isEnabled());
        assertTrue(AnimationHolder.getInstance().getAnimation("spin").isEnabled());
        Emulator.waitFor(() -> AnimationHolder.getInstance().getAnimation("slide").isEnabled());
        assertFalse(AnimationHolder.getInstance().getAnimation("spin").isEnabled());
        Component star = Emulator.component("effects", "star2");
        int x = star.getX();
        // A change in x shows an animation moving the component.
        Emulator.waitFor(() -> star.getX() != x);
        Emulator.choose("back");
        Emulator.waitForScreen("mainmenuscreen");
        assertFalse(AnimationHolder.getInstance().getAnimation("slide").isEnabled());

        // SETLABELTEXT, ROUTEACTION
        Emulator.choose("help");
        Emulator.waitForScreen("help");
        Emulator.choose("change");
        assertEquals("Good luck!", ((Label) Emulator.component("help", "text")).getText());
        Emulator.choose("unlock");
        // After "unlock", the "next" button reads "Main menu" and leads to that screen.
        assertEquals("Main menu", ((Button) Emulator.component("help", "next")).getText());
        Emulator.choose("next");
        Emulator.waitForScreen("mainmenuscreen");

        // the video screen runs its actions on a key
        new Action(null, "CHANGESCREENTO", "video").doAction();
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScreen("mainmenuscreen");

        // links go to the platform and end the MIDlet (then its share buttons are fired directly)
        Emulator.choose("moregames");
        assertTrue(((String) Emulator.platformRequests.lastElement()).startsWith("http://acmegames.example/?linksource=moregames"));
        assertTrue(Emulator.destroyed);
        ((Button) Emulator.component("share", "twitter")).setFocused(true);
        assertTrue(((String) Emulator.platformRequests.lastElement()).startsWith("http://twitter.com/home?"));
        ((Button) Emulator.component("share", "visit")).setFocused(true);
        assertEquals("http://www.gamestudio.example/", Emulator.platformRequests.lastElement());
    }
}
