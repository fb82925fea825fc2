/*
 * A single shared holder of sizes. The screen size is 0 by 0 until setScreenSize is called, while
 * the current and default sizes start at 240 by 320.
 */
package com.rennolix.efw.controller;

/**
 * Holds the size of the canvas (screen size) and the size of the game area
 * (current size) that is centred on the canvas.
 */
public class ResolutionHandler {

    private static final ResolutionHandler instance = new ResolutionHandler();
    private int screenWidth;
    private int screenHeight;
    /**
     * These change only through setCurrentSize; setDefaultSize leaves them as they are.
     */
    private int currentWidth = 240;
    private int currentHeight = 320;
    private int defaultWidth = 240;
    private int defaultHeight = 320;
    /** 0 vertical, 1 horizontal */
    private int orientation;

    private ResolutionHandler() {
    }

    public static ResolutionHandler getInstance() {
        return instance;
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Takes the values as given, with no check against the screen size.
     */
    public void setCurrentSize(int width, int height) {
        currentWidth = width;
        currentHeight = height;
    }

    public int getCurrentWidth() {
        return currentWidth;
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    public void setDefaultSize(int width, int height) {
        defaultWidth = width;
        defaultHeight = height;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
