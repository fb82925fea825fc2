/*
 * Static wrappers that draw and measure text with a MIDP Font; drawText leaves that font set on
 * the Graphics for later calls.
 */
package com.rennolix.efw.text;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws a text with a MIDP font.
 */
public class StringTextDrawer {

    public static void drawText(Graphics g, String text, int x, int y, int anchor, Font font) {
        g.setFont(font);
        g.drawString(text, x, y, anchor);
    }

    public static int getTextWidth(String text, Font font) {
        return font.stringWidth(text);
    }

    public static int getTextHeight(Font font) {
        return font.getHeight();
    }
}
