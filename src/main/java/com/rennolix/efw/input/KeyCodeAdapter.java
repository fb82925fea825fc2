package com.rennolix.efw.input;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Maps the key codes of the device to the engine's codes: number keys
 * 200 + digit, '#' 211, game actions 221 up, 222 down, 223 left, 224 right,
 * 225 fire, left soft key -203 (select), right soft key -202 (pause).
 * It also hands out the canvas on screen, whose key states drive the game.
 */
public class KeyCodeAdapter {

    private static final KeyCodeAdapter instance = new KeyCodeAdapter();
    private GameCanvas canvas;

    private KeyCodeAdapter() {
    }

    public static KeyCodeAdapter getInstance() {
        return instance;
    }

    public void setCanvas(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public GameCanvas getAdaptorCanvas() {
        return canvas;
    }

    public int adaptKeyCode(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return 200 + keyCode - Canvas.KEY_NUM0;
        }
        if (keyCode == Canvas.KEY_POUND) {
            return 211;
        }
        if (keyCode == -6) {
            return -203;
        }
        if (keyCode == -7) {
            return -202;
        }
        switch (canvas.getGameAction(keyCode)) {
            case Canvas.UP:
                return 221;
            case Canvas.DOWN:
                return 222;
            case Canvas.LEFT:
                return 223;
            case Canvas.RIGHT:
                return 224;
            case Canvas.FIRE:
                return 225;
            default:
                return keyCode;
        }
    }
}
