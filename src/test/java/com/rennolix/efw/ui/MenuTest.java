/*
 * Drives the menu screens by key presses and reads which component each screen has selected. It
 * checks that the option button cycles its values and that the help screen's label can take focus
 * and then scroll by segments. Each screen change is awaited before that screen's panel is read.
 */
package com.rennolix.efw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class MenuTest {

    /**
     * Reads the id at the panel's selectedIndex, so it reports what the key handling chose rather
     * than which component claims focus.
     */
    static String selected(String screenId) {
        LayoutPanel panel = Emulator.panel(screenId);
        return panel.getComponentAt(panel.selectedIndex).getId();
    }

    @Test
    public void keysMoveTheSelectionAndSelectFiresItsActions() throws Exception {
        Emulator.startToMenu();
        assertEquals("play", selected("mainmenuscreen"));
        Emulator.press(Emulator.DOWN);
        assertEquals("options", selected("mainmenuscreen"));
        Emulator.press(Emulator.UP);
        // Two presses up from "options" pass "play" and land on "exit", so the selection wraps
        // from the first item to the last.
        Emulator.press(Emulator.UP);
        assertEquals("exit", selected("mainmenuscreen"));
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        // Down twice from "exit" wraps to "play" and then to "options". FIRE there runs that
        // button's actions, which open the options screen.
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScreen("options");

        // an option button cycles its values
        OptionButton volume = (OptionButton) Emulator.component("options", "volume");
        Emulator.choose("volume");
        // choose moves the value index from 0 to 1. The two FIRE presses below go 1 → 2 → 0, so
        // the values wrap after the third.
        assertEquals(1, volume.getSelectedValueIndex());
        assertEquals("Volume: high", volume.getText());
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);
        assertEquals(0, volume.getSelectedValueIndex());

        // on_shown selects "back" on the help screen; its label wraps and scrolls
        Emulator.choose("back");
        Emulator.waitForScreen("mainmenuscreen");
        Emulator.choose("help");
        Emulator.waitForScreen("help");
        assertEquals("back", selected("help"));
        Label text = (Label) Emulator.component("help", "text");
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.UP);
        assertEquals("text", selected("help"));
        // scrollBar is private to Label, so it is read by reflection. More than one segment means
        // the text overflows the label and can scroll.
        Field bar = Label.class.getDeclaredField("scrollBar");
        bar.setAccessible(true);
        GradientBar scrollBar = (GradientBar) bar.get(text);
        assertTrue(scrollBar.getSegmentCount() > 1);
        // FIRE focuses the selected label, after which DOWN scrolls one segment instead of moving
        // the selection. A second FIRE releases the focus.
        Emulator.press(Emulator.FIRE);
        int before = scrollBar.getSegmentIndex();
        Emulator.press(Emulator.DOWN);
        assertEquals(before + 1, scrollBar.getSegmentIndex());
        Emulator.press(Emulator.FIRE);
        assertTrue(!text.isFocused());
    }
}
