/*
 * Draws one glyph from a font's image by looking up its region, an {x, y, width, height} array
 * that EFont builds from its mapping file, and falls back to the region stored under "?" when the
 * key is not mapped. The writer's current orientation drives both the transform used for drawing
 * and which side of the region counts as width or height.
 */
package com.rennolix.efw.text;

import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Graphics;

/**
 * Class which is responsible from drawing related operations on the wex font
 * structure.
 *  
 */
final class GlyphDrawer {

    private final static GlyphDrawer instance = new GlyphDrawer();

    static void drawGlyph(Graphics g, String character, int x, int y, int anchor, EFont font) {
        int[] rect = (int[]) font.getMappingHash().get(character);
        if (rect == null) {
            rect = (int[]) font.getMappingHash().get("?");
        }

        // The font image is loaded on demand, so the first draw after its cache entry was cleared
        // reloads it.
        if (ImageHandler.getInstance().getImage(font.getFontImagePath()) == null) {
            ImageHandler.getInstance().load(font.getFontImagePath());
        }
        // The orientation value goes straight to drawRegion as the transform, and the given anchor
        // is replaced by top-left.
        g.drawRegion(ImageHandler.getInstance().getImage(font.getFontImagePath()), rect[0], rect[1], rect[2], rect[3],
                TextWriter.getInstance().getOrientation(), x, y, Graphics.TOP | Graphics.LEFT);
    }

    static int getGlyphWidth(String character, EFont font) {
        int[] rect = (int[]) font.getMappingHash().get(character);
        if (rect == null) {
            rect = (int[]) font.getMappingHash().get("?");
        }

        // The rotated sides swap. A region 8 wide and 12 tall reports width 12 under ROT90, and
        // any unlisted orientation gives -1.
        switch (TextWriter.getInstance().getOrientation()) {
        case TextWriter.WRITER_ORIENTATION_NONE:
        case TextWriter.WRITER_ORIENTATION_ROT180:
            return rect[2];
        case TextWriter.WRITER_ORIENTATION_ROT90:
        case TextWriter.WRITER_ORIENTATION_ROT270:
            return rect[3];
        default:
            return -1;
        }
    }

    static int getGlyphHeight(String character, EFont font) {
        int[] rect = (int[]) font.getMappingHash().get(character);
        if (rect == null) {
            rect = (int[]) font.getMappingHash().get("?");
        }

        // This mirrors getGlyphWidth, so the same 8 by 12 region reports height 8 under ROT90.
        switch (TextWriter.getInstance().getOrientation()) {
        case TextWriter.WRITER_ORIENTATION_NONE:
        case TextWriter.WRITER_ORIENTATION_ROT180:
            return rect[3];
        case TextWriter.WRITER_ORIENTATION_ROT90:
        case TextWriter.WRITER_ORIENTATION_ROT270:
            return rect[2];
        default:
            return -1;
        }
    }
}
