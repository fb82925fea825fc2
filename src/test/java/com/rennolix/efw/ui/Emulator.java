package com.rennolix.efw.ui;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

/**
 * Starts Basic.Main in a headless MicroEmulator, the way the host does, and
 * presses its keys. One MIDlet a test JVM. The URLs handed to the platform
 * and the end of the MIDlet are recorded instead of reaching the host.
 */
public final class Emulator {

    /**
     * Codes fed to the display for the game keys; KeyCodeAdapter maps them to 221 to 225.
     */
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;
    public static final int PAUSE = Canvas.KEY_POUND;

    /**
     * Every URL handed to platformRequest, in order. Tests read the last one.
     */
    public static final Vector platformRequests = new Vector();
    /**
     * Set instead of letting the host end the MIDlet.
     */
    public static boolean destroyed;

    private Emulator() {
    }

    /** Starts the MIDlet with the properties of the JAD and waits for its first screen. */
    public static void start(String jad) throws Exception {
        // The system class loader puts the game's classes on the test's loader, so the singletons
        // read here are the MIDlet's own.
        Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad, "Basic.Main"});
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        // Installed after Headless.main has set the host. Only platformRequest and notifyDestroyed
        // are caught, and every other call goes to the real host.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Emulator.class.getClassLoader(),
                new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("platformRequest")) {
                        // Vector.add always returns true, which in MIDP tells the MIDlet it must
                        // exit before the request is served.
                        return Boolean.valueOf(platformRequests.add(args[0]));
                    }
                    if (method.getName().equals("notifyDestroyed")) {
                        destroyed = true;
                        return null;
                    }
                    return method.invoke(host, args);
                }));
        // The canvas exists before its first screen has loaded, so both are waited for.
        waitFor(() -> EMidlet.getInstance() != null && EMidlet.getInstance().screenCanvas != null
                && !EMidlet.getInstance().screenCanvas.loading);
    }

    /** Starts the MIDlet in trial mode and goes on from the demo intro to the main menu. */
    public static void startToMenu() throws Exception {
        start("game.jad");
        press(FIRE);
        waitForScreen("mainmenuscreen");
    }

    /** The purchase SMS is never delivered here: a test takes the success path itself. */
    public static void purchaseSucceeds() {
        new SmsResultListener(null).success();
    }

    public static void press(int keyCode) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess(EMidlet.getInstance()).getDisplayAccess();
        display.keyPressed(keyCode);
        // Gives the game's threads 60 ms to handle each event before the next one.
        Thread.sleep(60);
        display.keyReleased(keyCode);
        Thread.sleep(60);
    }

    /** Holds a key down for the time given. */
    public static void hold(int keyCode, long millis) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess(EMidlet.getInstance()).getDisplayAccess();
        display.keyPressed(keyCode);
        Thread.sleep(millis);
        display.keyReleased(keyCode);
    }

    /** Moves the selection of the current screen down to the component and selects it. */
    public static void choose(String componentId) throws Exception {
        choose(screen(), componentId);
    }

    /** The same on a screen that is not the current one (the pause screen). */
    public static void choose(String screenId, String componentId) throws Exception {
        LayoutPanel panel = panel(screenId);
        // At most 20 steps, so a component that is never reached ends in a press on whatever is
        // selected instead of an endless loop.
        for (int i = 0; i < 20 && !panel.getComponentAt(panel.selectedIndex).getId().equals(componentId); i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Reads a private field of the game's own objects. */
    public static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static String screen() {
        return ScreenManager.getInstance().getCurrentScreenId();
    }

    public static boolean loading() {
        return EMidlet.getInstance().screenCanvas.loading;
    }

    public static Component component(String screenId, String componentId) {
        return panel(screenId).getComponent(componentId);
    }

    static LayoutPanel panel(String id) {
        return (LayoutPanel) ScreenManager.getInstance().getScreen(id);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 15 s limit. A condition that throws fails the test at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    public static void waitForScreen(String id) throws Exception {
        // The screen id changes before the new screen has finished loading.
        waitFor(() -> id.equals(screen()) && !EMidlet.getInstance().screenCanvas.loading);
    }
}
