/*
 * Draws one image loaded through ImageHandler, either centered in the component's bounds or
 * repeated as tiles to cover a given width and height. The plain form takes its size from the
 * image and paints background, image, foreground and border. The tiled form keeps the requested
 * size, works out the tile positions once through layoutTiles, and paints only the tiles. Both
 * forms clip to the component's bounds.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Graphics;

/**
 * This class may be used to draw images on the screen.
 * ImageHandler class is used for loading the image data. No memory
 * optimizations has been done for this class yet. Thus, the images should be
 * released properly.
 *
 * @see ImageHandler
 */
public class ImageView extends Component {

    private String imageName;
    private boolean tiled = false;
    private int tileRows;
    private int tileColumns;
    private int[][] tileOffsets;

    public ImageView(String id, String imageName) {
        super(id);
        this.imageName = imageName;
        ImageHandler.getInstance().load(imageName);

        width = ImageHandler.getInstance().getImage(imageName).getWidth();
        height = ImageHandler.getInstance().getImage(imageName).getHeight();
        posX = 0;
        posY = 0;
    }

    public ImageView(String id, String imageName, int width, int height) {
        super(id);
        this.imageName = imageName;
        this.width = width;
        this.height = height;
        tiled = true;
        ImageHandler.getInstance().load(imageName);
        layoutTiles();
    }

    /**
     * Uses ceiling division so a partly filled last row or column still gets a tile. For example,
     * a width of 50 with a 16-pixel image gives 3 remainder 2, so 4 columns.
     */
    private void layoutTiles() {
        int imageWidth = ImageHandler.getInstance().getImage(imageName).getWidth();
        int imageHeight = ImageHandler.getInstance().getImage(imageName).getHeight();

        tileColumns = width / imageWidth;
        if (width % imageWidth != 0) {
            tileColumns++;
        }

        tileRows = height / imageHeight;
        if (height % imageHeight != 0) {
            tileRows++;
        }

        tileOffsets = new int[tileColumns * tileRows][2];

        // Offsets are stored column by column, each column listing all of its rows, and hold pixel
        // positions relative to the component's origin.
        int j = 0;
        for (int i = 0; i < tileColumns; i++) {
            for (int k = 0; k < tileRows; k++) {
                tileOffsets[j][0] = i * imageWidth;
                tileOffsets[j][1] = k * imageHeight;
                j++;
            }
        }

    }

    public String getImage() {
        return imageName;
    }

    /**
     * Switches back to untiled drawing and resizes the component to the new image.
     */
    public void setImage(String imageName) {
        this.imageName = imageName;
        tiled = false;
        ImageHandler.getInstance().load(imageName);
        width = ImageHandler.getInstance().getImage(imageName).getWidth();
        height = ImageHandler.getInstance().getImage(imageName).getHeight();
    }

    /**
     * Tile offsets are recomputed because the image or the size may have changed.
     */
    public void setTileImage(String imageName, int width, int height) {
        this.imageName = imageName;
        this.width = width;
        this.height = height;
        tiled = true;
        ImageHandler.getInstance().load(imageName);
        layoutTiles();
    }

    public void paint(Graphics g) {

        if (!visible) {
            return;
        }

        saveClip(g);
        g.translate(posX, posY);
        // The clip cuts off the overhanging part of the last tiles and anything drawn past the
        // bounds.
        g.setClip(0, 0, width, height);

        // The tiled path skips background, foreground and border.
        if (tiled) {

            int length = tileOffsets.length;
            for (int i = 0; i < length; i++) {
                g.drawImage(ImageHandler.getInstance().getImage(imageName),
                        tileOffsets[i][0], tileOffsets[i][1], Graphics.TOP |
                        Graphics.LEFT);
            }
        } else {

            if (bg != null) {
                bg.paint(g);
            }

            // Centers the image. For example, a width of 100 with a 40-pixel image draws it at x
            // 30. An image larger than the component gets a negative offset and is clipped.
            g.drawImage(
                    ImageHandler.getInstance().getImage(imageName),
                    width / 2 - ImageHandler.getInstance().getImage(imageName).getWidth() / 2,
                    height / 2 - ImageHandler.getInstance().getImage(imageName).getHeight() / 2,
                    Graphics.TOP | Graphics.LEFT);

            if (fg != null) {
                fg.paint(g);
            }

            g.setColor(borderColor);

            // Each pass insets the rectangle by one pixel, drawing borderSize nested outlines. The
            // minus 1 is needed because drawRect covers width plus 1 pixels.
            for (int i = 0; i < borderSize; i++) {
                g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);
            }
        }

        g.translate(-posX, -posY);
        restoreClip(g);
    }
}
