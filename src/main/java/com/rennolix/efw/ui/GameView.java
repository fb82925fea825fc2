/*
 * Full-screen canvas that paints the game and routes input. While the game loop is paused, key and
 * pointer presses go to the "pause" screen and other input is dropped; otherwise everything goes
 * to the user canvas. Its run loop repaints at the user canvas's paint rate and, during a pause,
 * advances animations itself so the pause screen keeps moving.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.AnimationHolder;
import com.rennolix.efw.input.KeyCodeAdapter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class GameView extends GameCanvas implements Runnable {
    volatile boolean running;
    /**
     * Set when the canvas is hidden, and stops repaints; it is separate from the game loop's own
     * pause flag.
     */
    volatile boolean paused;
    private EMidlet midlet;

    /**
     * @param midlet
     */
    public GameView(EMidlet midlet) {
        // False keeps key events flowing to the keyPressed family of methods.
        super(false);
        this.midlet = midlet;
        running = true;
        paused = false;
        setFullScreenMode(true);
    }

    protected final void hideNotify() {
        // MicroEmulator hides the canvas that is set current a second time: it stays on screen
        if (isShown()) {
            return;
        }
        // Hiding also pauses the game loop, but showNotify does not resume it; MenuLoadListener2
        // is one place that does.
        paused = true;
        if (midlet.gameLoop != null)
            midlet.gameLoop.setPaused(true);
    }

    protected final void showNotify() {
        paused = false;
    }

    /**
     * @param keyCode
     */
    protected final void keyPressed(int keyCode) {

        int adaptedKey = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        // The pause keys are compared after adaptation, so these are adapted codes.
        switch (adaptedKey) {
            // pause keys
            case -202:
            case 211:
                // The pause key itself is never passed to the user canvas or to the pause screen.
                midlet.gameLoop.setPaused(true);
                midlet.pause();
                //show pause screen
                midlet.screenCanvas.paused = false;
                // A pause screen that is not a LayoutPanel gets no onShown call; the cast failure
                // is ignored.
                try {
                    LayoutPanel panel = (LayoutPanel) ScreenManager.getInstance().getScreen("pause");
                    if (panel.actionListener != null)
                        panel.actionListener.onShown();
                } catch (ClassCastException e) {
                }
                return;
        }

        // While paused, every other key goes to the pause screen instead of the game.
        if (midlet.gameLoop.isPaused()) {
            ScreenManager.getInstance().getScreen("pause").keyPressed(adaptedKey);
        } else {
            midlet.userCanvas.keyPressed(adaptedKey);
        }
    }

    /**
     * @param keyCode
     */
    protected final void keyRepeated(int keyCode) {
        // Repeats and releases are dropped while paused, since the pause screen only takes
        // presses.
        if (!midlet.gameLoop.isPaused()) {
            int adaptedKey = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
            midlet.userCanvas.keyRepeated(adaptedKey);
        }
    }

    /**
     * @param keyCode
     */
    protected final void keyReleased(int keyCode) {
        if (!midlet.gameLoop.isPaused()) {
            int adaptedKey = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
            midlet.userCanvas.keyReleased(adaptedKey);
        }
    }

    /**
     * @param x
     * @param y
     */
    protected final void pointerPressed(int x, int y) {
        // Only presses reach the pause screen; drags and releases are dropped while paused.
        if (midlet.gameLoop.isPaused()) {
            GameScreen screen = ScreenManager.getInstance().getScreen("pause");
            screen.pointerPressed(x, y);
        } else {
            midlet.userCanvas.pointerPressed(x, y);
        }
    }

    /**
     * @param x
     * @param y
     */
    protected final void pointerDragged(int x, int y) {
        if (!midlet.gameLoop.isPaused()) {
            midlet.userCanvas.pointerDragged(x, y);
        }
    }

    /**
     * @param x
     * @param y
     */
    protected final void pointerReleased(int x, int y) {
        if (!midlet.gameLoop.isPaused()) {
            midlet.userCanvas.pointerReleased(x, y);
        }
    }

    public final void paint(Graphics g) {
        // A NullPointerException anywhere here ends that frame's drawing without an error.
        try {
            midlet.userCanvas.paint(g);
            if (midlet.gameLoop.isPaused()) {
                ScreenManager.getInstance().getScreen("pause").paint(g);
            }
            // Drawn last, at the top-left, so it sits over both the game and the pause screen.
            GameModeHandler.getInstance().paintTimeLeft(g, 0, 0);
        } catch (NullPointerException e) {
        }

    }

    public final void run() {
        while (running) {
            long s = System.currentTimeMillis();
            if (!paused) {
                // This thread advances world time, by a fixed 50 per frame, only while the game
                // loop is paused; otherwise GameLoop does it, so time never advances twice.
                if (midlet.gameLoop.isPaused()) {
                    int worldTime = AnimationHolder.getInstance().getLastWorldTime();
                    worldTime += 50;
                    AnimationHolder.getInstance().animate(worldTime);
                }
                repaint();
            }

            try {
                // Same timing rule as the game loop, but paced by paintDuration.
                Thread.sleep(Math.max(1, midlet.userCanvas.paintDuration - System.currentTimeMillis() + s));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
