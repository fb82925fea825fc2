/*
 * The base of the drawn game elements. It keeps a position, a size fixed at construction and a
 * visibility flag, and leaves painting to subclasses.
 */
package com.rennolix.efw.game;

import javax.microedition.lcdui.Graphics;

/**
 * A visual element of the game with a position and a size, painted by an
 * EFLayerManager.
 */
public abstract class EFLayer {

    /**
     * Package-private, so subclasses in this package, such as EFSprite, read them directly.
     */
    int x;
    int y;
    int width;
    int height;
    boolean visible = true;

    EFLayer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Relative to the current position: from (10, 20), move(5, -3) gives (15, 17).
     */
    public void move(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public abstract void paint(Graphics g);
}
