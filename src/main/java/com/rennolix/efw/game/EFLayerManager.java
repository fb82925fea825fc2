package com.rennolix.efw.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Paints a list of layers through a view window; the layer at index 0 is
 * painted last, in front of the others.
 */
public class EFLayerManager {

    private final Vector layers = new Vector();
    private int viewX;
    private int viewY;

    public synchronized void append(EFLayer layer) {
        layers.removeElement(layer);
        layers.addElement(layer);
    }

    /**
     * Puts the layer at the index; a layer already managed is moved there.
     */
    public synchronized void insert(EFLayer layer, int index) {
        layers.removeElement(layer);
        layers.insertElementAt(layer, Math.min(index, layers.size()));
    }

    public synchronized void remove(EFLayer layer) {
        layers.removeElement(layer);
    }

    public synchronized void removeAllLayers() {
        layers.removeAllElements();
    }

    public void setViewWindow(int x, int y, int width, int height) {
        viewX = x;
        viewY = y;
    }

    public synchronized void paint(Graphics g, int x, int y) {
        g.translate(x - viewX, y - viewY);
        for (int i = layers.size() - 1; i >= 0; i--) {
            ((EFLayer) layers.elementAt(i)).paint(g);
        }
        g.translate(viewX - x, viewY - y);
    }
}
