/*
 * Renders and measures text one character at a time through GlyphDrawer and an EFont, passing each
 * character as a one-character string.
 */
package com.rennolix.efw.text;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a text with the glyph of each of its characters from an EFont.
 */
public class HexTextDrawer {

    private static final HexTextDrawer instance = new HexTextDrawer();

    private HexTextDrawer() {
    }

    public static HexTextDrawer getInstance() {
        return instance;
    }

    public void drawText(Graphics g, String text, int x, int y, int anchor, EFont font) {
        for (int i = 0; i < text.length(); i++) {
            String character = text.substring(i, i + 1);
            GlyphDrawer.drawGlyph(g, character, x, y, anchor, font);
            // Advances the pen by this glyph's width, so the anchor applies to each glyph and not
            // to the whole text.
            x += GlyphDrawer.getGlyphWidth(character, font);
        }
    }

    public int getTextWidth(String text, EFont font) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += GlyphDrawer.getGlyphWidth(text.substring(i, i + 1), font);
        }
        return width;
    }

    public int getTextHeight(String text, EFont font) {
        // Starts from the height of a space, so an empty text still measures one line high.
        int height = GlyphDrawer.getGlyphHeight(" ", font);
        for (int i = 0; i < text.length(); i++) {
            height = Math.max(height, GlyphDrawer.getGlyphHeight(text.substring(i, i + 1), font));
        }
        return height;
    }
}
