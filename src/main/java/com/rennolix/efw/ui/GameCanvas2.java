/*
 * Shows the game on a full-screen canvas, with a fixed-size play area centred on the physical
 * screen and black borders around it. A loop in run ticks about every 50 ms: while loading it
 * updates a progress bar from ImageHandler's counts, otherwise it advances AnimationHolder's world
 * time, and then it requests a repaint. Painting and input both go to whichever screen
 * ScreenManager reports as current. The shared loading flag decides whether input is dropped and
 * whether the loading panel or the current screen is drawn, and paused stops updates and repaints
 * but not the loop.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.AnimationHolder;
import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.input.KeyCodeAdapter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class GameCanvas2 extends GameCanvas implements Runnable {
    private boolean running = true;
    public boolean paused = false;
    public boolean loading = true;

    private int screenWidth;
    private int screenHeight;

    /**
     * Half the spare space on each axis, so the play area is centred; for example, a
     * 240-pixel-wide screen with a 176-pixel current width gives offsetX = (240 - 176) / 2 = 32.
     */
    private int offsetX;
    private int offsetY;


    Graphics bufferGraphics;


    public GameCanvas2(EMidlet midlet) {
        super(false);

        setFullScreenMode(true);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();

        // The physical size is handed to ResolutionHandler before its current size is read for the
        // offsets below.
        ResolutionHandler.getInstance().setScreenSize(screenWidth, screenHeight);

        offsetX = (screenWidth - ResolutionHandler.getInstance().getCurrentWidth()) / 2;
        offsetY = (screenHeight - ResolutionHandler.getInstance().getCurrentHeight()) / 2;


    }

    protected final void keyPressed(int keyCode) {

        if (loading) return;

        int adaptedKeyCode = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        String currentScreenId = ScreenManager.getInstance().getCurrentScreenId();
        GameScreen currentScreen = ScreenManager.getInstance().getScreen(currentScreenId);
        // The screen is looked up by id on every press, so a screen switch takes effect on the
        // next key, and raw key codes pass through KeyCodeAdapter first.
        currentScreen.keyPressed(adaptedKeyCode);
    }

    protected final void pointerPressed(int x, int y) {
        if (loading) return;

        String currentScreenId = ScreenManager.getInstance().getCurrentScreenId();
        GameScreen currentScreen = ScreenManager.getInstance().getScreen(currentScreenId);
        // Coordinates are passed as physical screen positions, not reduced by offsetX and offsetY.
        currentScreen.pointerPressed(x, y);


    }

    public final void paint(Graphics graphics) {

        if (bufferGraphics == null) {

            bufferGraphics = getGraphics();

        }
        // The whole physical screen is cleared to black before translating, which leaves the
        // borders around the play area black.
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        graphics.translate(offsetX, offsetY);
        // After translating, the clip keeps all drawing inside the play area.
        graphics.setClip(0, 0, ResolutionHandler.getInstance().getCurrentWidth(), ResolutionHandler.getInstance().getCurrentHeight());

        if (loading) {

            // The loading panel is built and registered on the first loading paint, so later
            // frames and run can find it by the id "loading".
            LayoutPanel loadingPanel =(LayoutPanel) ScreenManager.getInstance().getScreen("loading");

            if (loadingPanel == null) {

                loadingPanel = new LayoutPanel("loading");

                ArcEffect arc = new ArcEffect();
                arc.setLayoutType(2);
                loadingPanel.layout = arc;

                ProgressBar loadingBar = new ProgressBar("loading_bar");
                loadingBar.setColorMode(ProgressBar.NORMAL);
                loadingPanel.addComponent(loadingBar);


                ScreenManager.getInstance().registerScreen(loadingPanel, false);
            }
            loadingPanel.paint(graphics);
        } else {

            String currentScreenId = ScreenManager.getInstance().getCurrentScreenId();
            if (currentScreenId != null) {
                GameScreen currentScreen = ScreenManager.getInstance().getScreen(currentScreenId);
                if (currentScreen != null) {
                    currentScreen.paint(graphics);

                    // The time-left overlay goes at the play area's top-left corner on every
                    // screen except these three ids.
                    if (!currentScreenId.equals("demointro") && !currentScreenId.equals("activationscreen") && !currentScreenId.equals("activatedscreen")) {

                        GameModeHandler.getInstance().paintTimeLeft(graphics, 0,0);

                    }
                }
            }

        }
    }

    public final void run() {
        while (running) {
            long time = System.currentTimeMillis();
            if (!paused) {

                if (loading) {

                    LayoutPanel loadingPanel =(LayoutPanel) ScreenManager.getInstance().getScreen("loading");
                    if (loadingPanel != null) {

                        ProgressBar loadingBar = (ProgressBar) loadingPanel.getComponent("loading_bar");
                        if (loadingBar != null) {

                            // The value is loaded * 100 / total, so 12 of 48 images gives 25, and
                            // a total of 0 leaves it at 0 without dividing.
                            int percent = ImageHandler.getInstance().getTotalCount()   ;
                            if (percent > 0)
                                percent = ImageHandler.getInstance().getLoadedCount() * 100 /percent ;

                            loadingBar.setValue(percent);
                        }


                    }

                } else {

                    // World time moves on a fixed 50 per tick, whatever time actually passed.
                    int lastWorldTime = AnimationHolder.getInstance().getLastWorldTime();
                    lastWorldTime += 50;
                    AnimationHolder.getInstance().animate(lastWorldTime);

                }
                repaint();
            }
            // Keep a frame period of about 50 ms, sleeping at least 1 ms
            long sleepTime = Math.max(1L, 50L - System.currentTimeMillis() + time);
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
