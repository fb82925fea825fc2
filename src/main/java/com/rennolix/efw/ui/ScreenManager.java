/*
 * Registry of screens by id, split into main screens and overlays, that also tracks the current
 * screen. showScreen is where screens switch: it closes the old screen, notifies the new one and
 * starts a timeout timer when the new screen asks for one.
 */
package com.rennolix.efw.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

/**
 * GameScreen manager
 */
final class ScreenManager {
    private static final ScreenManager instance = new ScreenManager();
    private Hashtable mainScreens = new Hashtable();
    private Hashtable overlays = new Hashtable();
    private String currentScreenId;

    private ScreenManager() {
    }

    public static ScreenManager getInstance() {
        return instance;
    }

    /**
     * Null until the first showScreen.
     */
    public final String getCurrentScreenId() {
        return currentScreenId;
    }

    /**
     * @param screenId
     */
    public final void showScreen(String screenId) {
        // close the current screen
        if (currentScreenId != null) {
            try {
                LayoutPanel lastScreen = (LayoutPanel) getScreen(currentScreenId);
                // Cancelling and nulling the timer keeps a pending timeout from firing on a screen
                // that is no longer current.
                if (lastScreen.timer != null)
                    lastScreen.timer.cancel();
                lastScreen.timer = null;
                if (lastScreen.actionListener != null) {
                    lastScreen.actionListener.onClose();
                }
            } catch (ClassCastException e) {
            }
        }
        // set current screen as new one
        currentScreenId = screenId;
        // notify screen for showing
        try {
            // onShown runs before the timeout timer starts.
            LayoutPanel newScreen = (LayoutPanel) getScreen(currentScreenId);
            if (newScreen.actionListener != null) {
                newScreen.actionListener.onShown();
            }
        } catch (ClassCastException e) {
        }
        GameScreen gameScreen = getScreen(screenId);
        if (gameScreen instanceof LayoutPanel) {
            LayoutPanel scrn = (LayoutPanel) gameScreen;
            // variant is the delay in milliseconds: 3000 fires the screen's action listener three
            // seconds after it is shown.
            if (scrn.variant > 0) {
                scrn.timer = new Timer();

                scrn.timer.schedule(new ScreenTimeoutTask(scrn), scrn.variant);
            }
        }
    }

    public final Enumeration enumerateScreens() {

        return new ChainedEnumeration(this);
    }

    /**
     * @param screenId
     * @return
     */
    public synchronized final GameScreen getScreen(String screenId) {
        // Main screens are checked first, so an overlay sharing a main screen's id is never
        // returned; null when neither table has the id.
        if (mainScreens.containsKey(screenId)) {
            return (GameScreen) mainScreens.get(screenId);
        }
        if (overlays.containsKey(screenId)) {
            return (GameScreen) overlays.get(screenId);
        }
        return null;
    }


    /**
     * @param screen
     * @param isMainScr
     */
    public synchronized final void registerScreen(GameScreen screen, boolean isMainScr) {

        // A screen already stored under the same id in the chosen table is replaced.
        if (isMainScr)
            mainScreens.put(screen.getId(), screen);
        else
            overlays.put(screen.getId(), screen);
    }

    /**
     * @param screenId
     */
    public final void removeScreen(String screenId) {
        // Overlays cannot be removed and make this throw; unknown ids are ignored.
        if (overlays.containsKey(screenId)) {
            throw new IllegalArgumentException();
        } else {
            if (mainScreens.containsKey(screenId)) {
                mainScreens.remove(screenId);
            }
        }
    }

    /**
     * These hand out the live tables, not copies.
     */
    static Hashtable getMainScreens(ScreenManager screenManager) {
        return screenManager.mainScreens;
    }

    static Hashtable getOverlays(ScreenManager screenManager) {
        return screenManager.overlays;
    }
}
