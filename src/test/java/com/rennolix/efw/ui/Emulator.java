package com.rennolix.efw.ui;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Basic.Main in a headless MicroEmulator, the way the host does, and
 * presses its keys. One MIDlet a test JVM.
 */
public final class Emulator {

    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;
    public static final int PAUSE = Canvas.KEY_POUND;

    private Emulator() {
    }

    /** Starts the MIDlet with the properties of the JAD and waits for its first screen. */
    public static void start(String jad) throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad, "Basic.Main"});
        waitFor(() -> EMidlet.getInstance() != null && EMidlet.getInstance().gameScreen != null
                && !EMidlet.getInstance().gameScreen.loading);
    }

    public static void press(int keyCode) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess(EMidlet.getInstance()).getDisplayAccess();
        display.keyPressed(keyCode);
        Thread.sleep(60);
        display.keyReleased(keyCode);
        Thread.sleep(60);
    }

    public static String screen() {
        return ScreenManager.getInstance().getCurrentScreenId();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    public static void waitForScreen(String id) throws Exception {
        waitFor(() -> id.equals(screen()) && !EMidlet.getInstance().gameScreen.loading);
    }
}
