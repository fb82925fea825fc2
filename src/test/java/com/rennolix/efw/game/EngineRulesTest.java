/*
 * Checks engine parts one at a time inside the running MIDlet: the record store, TEA and string
 * helpers, key-code adapting, sprite collision, layer paint order, animated tiles, HSL colours and
 * image-list loading. Painting tests draw into a 40 by 40 mutable image through pixel(), which
 * reads back one pixel, so each assertion names the colour of whatever layer is in front at that
 * point. The loaded flag is set by the image handler's listener and polled through waitFor.
 */
package com.rennolix.efw.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;
import com.rennolix.efw.ui.Emulator;
import com.rennolix.efw.util.ColorEx;
import com.rennolix.efw.util.FP;
import com.rennolix.efw.util.StringEx;
import com.rennolix.efw.util.TEA;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

public class EngineRulesTest {

    /**
     * Static so the listener lambda can set it.
     */
    static boolean loaded;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start("game.jad");
    }

    @Test
    public void recordStoreReplacesByKeyAndNestedOpensStayOpen() {
        RecordHandler records = RecordHandler.getInstance();
        records.openRecordStore("rules");
        records.saveRecord(new KeyValuePair("level", "2"));
        // Opening again while open nests; the close below ends only the inner open, so saveRecords
        // can still write.
        records.openRecordStore("rules");
        // Saving the same key replaces its value, so level 3 and name are the only 2 records.
        records.saveRecord(new KeyValuePair("level", "3"));
        records.closeRecordStore();
        records.saveRecords(new KeyValuePair[] {new KeyValuePair("name", "AB")});
        assertEquals("3", records.getRecord("level").getValue());
        assertNull(records.getRecord("missing"));
        assertEquals(2, records.getAllRecords().length);
        // Balances the first open.
        records.closeRecordStore();
    }

    @Test
    public void teaUndoesItselfAndStringExSplitsAndMerges() {
        TEA tea = new TEA("TEA_KEY_PLACEHOLDER".getBytes());
        // Lengths 0, 4, 8, 12 and 16: each ciphertext fills whole 8-byte blocks and decrypts back
        // to exactly the input, so any padding is taken off again.
        for (int length = 0; length < 18; length += 4) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                data[i] = (byte) (i * 37 - 100);
            }
            byte[] encrypted = tea.encrypt(data);
            assertEquals(0, encrypted.length % 8);
            assertArrayEquals(data, tea.decrypt(encrypted));
        }
        // The plain text must not show through in the ciphertext.
        assertFalse(new String(tea.encrypt("101:10:AB".getBytes())).contains("AB"));
        // A doubled delimiter yields an empty middle part; text without the delimiter comes back
        // whole in one element.
        assertArrayEquals(new String[] {"a", "", "b"}, StringEx.split("a||b", "|"));
        assertArrayEquals(new String[] {"abc"}, StringEx.split("abc", "@"));
        String[] pause = {"/p.png"};
        assertArrayEquals(pause, StringEx.merge(null, pause));
        assertArrayEquals(new String[] {"/a.png", "/p.png"}, StringEx.merge(new String[] {"/a.png"}, pause));
    }

    @Test
    public void keyCodesAreAdapted() {
        KeyCodeAdapter keys = KeyCodeAdapter.getInstance();
        // The digit keys shown come out as 200 plus the digit, the five game keys UP to FIRE as
        // 221 to 225, and codes -6 and -7 as -203 and -202, in reverse order.
        assertEquals(202, keys.adaptKeyCode(Canvas.KEY_NUM2));
        assertEquals(205, keys.adaptKeyCode(Canvas.KEY_NUM5));
        assertEquals(211, keys.adaptKeyCode(Canvas.KEY_POUND));
        assertEquals(221, keys.adaptKeyCode(Emulator.UP));
        assertEquals(222, keys.adaptKeyCode(Emulator.DOWN));
        assertEquals(223, keys.adaptKeyCode(Emulator.LEFT));
        assertEquals(224, keys.adaptKeyCode(Emulator.RIGHT));
        assertEquals(225, keys.adaptKeyCode(Emulator.FIRE));
        assertEquals(-203, keys.adaptKeyCode(-6));
        assertEquals(-202, keys.adaptKeyCode(-7));
    }

    @Test
    public void spritesCollideByTheirCollisionRectangles() {
        EFSprite man = new EFSprite("/image/man.png", 24, 30);
        // Placed at 100, 30 the man's collision box covers x 105 to 119 and y 45 to 55; a 15-pixel
        // coin at 105, 50 overlaps it, at 105, 25 it ends at y 40 above it, and at 120, 50 it
        // starts to its right.
        man.defineCollisionRectangle(5, 15, 14, 10);
        EFSprite coin = new EFSprite("/image/bonuses.png", 15, 15);
        man.setPosition(100, 30);
        coin.setPosition(105, 50);
        assertTrue(man.collidesWith(coin, true));
        coin.setPosition(105, 25);
        assertFalse(man.collidesWith(coin, true));
        coin.setPosition(120, 50);
        assertFalse(man.collidesWith(coin, true));
        coin.setPosition(105, 50);
        // A hidden coin does not collide even while overlapping.
        coin.setVisible(false);
        assertFalse(man.collidesWith(coin, true));

        EFSprite car = new EFSprite("/image/car.png", 56, 36);
        // Mirroring and stepping to the next frame keep the 56-pixel frame width.
        car.setFrameSequence(new int[] {0, 1});
        car.setTransform(Sprite.TRANS_MIRROR);
        car.nextFrame();
        assertEquals(56, car.getWidth());
    }

    @Test
    public void layerAtIndexZeroIsPaintedInFront() {
        EFSprite man = new EFSprite("/image/man.png", 24, 30);
        EFSprite coin = new EFSprite("/image/bonuses.png", 15, 15);
        EFLayerManager layers = new EFLayerManager();
        layers.append(man);
        layers.append(coin);
        // Man and coin both cover the sampled point; after the two appends the man sits at index 0
        // and is in front, and inserting the coin at 0 brings the coin forward.
        assertEquals(0xD32F2F, pixel(layers));
        layers.insert(coin, 0);
        assertEquals(0xFDD835, pixel(layers));
        layers.remove(coin);
        // A view window starting at x 30 moves the sampled point to layer x 32, past the 24-pixel
        // man, so only the white background shows.
        layers.setViewWindow(30, 0, 240, 320);
        assertEquals(0xFFFFFF, pixel(layers));
        layers.setViewWindow(0, 0, 240, 320);
        layers.removeAllLayers();
        assertEquals(0xFFFFFF, pixel(layers));
    }

    @Test
    public void animatedTileOfTileZeroIsEmpty() {
        ImageHandler.getInstance().load("/image/bonuses.png");
        EFTiledLayer layer = new EFTiledLayer(1, 1, "/image/bonuses.png", 15, 15);
        // The animated tile made from tile 0, the empty tile, draws nothing over the white image.
        layer.setCell(0, 0, layer.createAnimatedTile(0));
        EFLayerManager layers = new EFLayerManager();
        layers.append(layer);
        assertEquals(0xFFFFFF, pixel(layers));
    }

    @Test
    public void hslGivesTheColoursOfItsHue() {
        // Arguments are hue, saturation and lightness in FP fixed point with FP_1 as one; hue is a
        // fraction of the circle, so three quarters gives 0x7F00FF, a lightness of 0.5 at no
        // saturation gives grey 0x7F7F7F, and 0.75 lightness lifts red to 0xFF7F7F.
        int half = FP.FP_1 / 2;
        assertEquals(0xFF0000, ColorEx.HSLtoRGB(0, FP.FP_1, half));
        assertEquals(0x7F00FF, ColorEx.HSLtoRGB(half + half / 2, FP.FP_1, half));
        assertEquals(0xFF7F7F, ColorEx.HSLtoRGB(0, FP.FP_1, half + half / 2));
        assertEquals(0x7F7F7F, ColorEx.HSLtoRGB(0, 0, half));
    }

    /**
     * Paints the layers at 10, 0 into a new mutable image, white to start, and returns the colour
     * at 12, 2, which is the layers' own point 2, 2.
     */
    static int pixel(EFLayerManager layers) {
        Image image = Image.createImage(40, 40);
        layers.paint(image.getGraphics(), 10, 0);
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 12, 2, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void imageListLoadsAndTellsItsListenerDespiteAMissingFile() throws Exception {
        ImageHandler images = ImageHandler.getInstance();
        // The missing file still counts as loaded, so the listener fires and both counts are 3;
        // only its image is null.
        images.setListener(() -> loaded = true);
        images.load(new String[] {"/image/1.png", "/image/none.png", "/image/2.png"});
        Emulator.waitFor(() -> loaded);
        assertEquals(3, images.getLoadedCount());
        assertEquals(3, images.getTotalCount());
        assertNotNull(images.getImage("/image/2.png"));
        assertNull(images.getImage("/image/none.png"));
        // clear drops one image by its name.
        images.clear("/image/2.png");
        assertNull(images.getImage("/image/2.png"));
    }
}
