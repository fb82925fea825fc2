package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Interface for showing common screens to be used in game progresses.
 */

interface GameScreen {

    /**
     * ScreenManager registers the screen under this id. Reusing an id replaces the earlier screen
     * in that table.
     */
    public String getId();

    /**
     * @param g
     */
    public void paint(Graphics g);

    /**
     * @param keycode
     */
    public void keyPressed(int keycode);

    /**
     * @param x
     * @param y
     */
    public void pointerPressed(int x, int y);
}
