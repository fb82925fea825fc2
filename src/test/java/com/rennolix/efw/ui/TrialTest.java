package com.rennolix.efw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.connection.ISmsListener;
import com.rennolix.efw.connection.SmsSender;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;

import org.junit.Test;

public class TrialTest {

    /**
     * Set by the listener and polled through waitFor. It is reset before the second send so the
     * first result is not read again.
     */
    static String result;

    @Test
    public void countdownLockedLevelAndUnpaidPurchase() throws Exception {
        Emulator.startToMenu();
        GameModeHandler modes = GameModeHandler.getInstance();
        // A time left below the demo's full duration shows that the countdown has started.
        Emulator.waitFor(() -> modes.getTimeLeft() < modes.getDemoDuration());

        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
        // With lastlevel 4 stored, UP then FIRE on the game's first screen opens the activation
        // screen instead of a level.
        RecordHandler.getInstance().saveRecord(new KeyValuePair("lastlevel", "4"));
        RecordHandler.getInstance().closeRecordStore();
        Emulator.choose("play");
        Emulator.waitFor(() -> EMidlet.getInstance().gameLoop != null && !Emulator.loading());
        Thread.sleep(300);
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScreen("activationscreen");

        Emulator.choose("continue");
        Emulator.waitForScreen("activatedscreen");
        // The test connection refuses every open while refusalsLeft keeps its default of
        // Integer.MAX_VALUE, so delivery fails. The game then stays in DEMO and writes no "Mode"
        // record.
        assertEquals("Message delivery failed. Please try again later.",
                ((BuyText) Emulator.component("activatedscreen", "activatedlabel")).getText());
        assertEquals(GameModeHandler.DEMO, modes.getMode());
        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
        assertNull(RecordHandler.getInstance().getRecord("Mode"));
        RecordHandler.getInstance().closeRecordStore();

        Emulator.press(Emulator.FIRE);
        Emulator.waitForScreen("activationscreen");
        Emulator.choose("quit");
        assertTrue(Emulator.destroyed);
    }

    @Test
    public void smsSenderTriesUpToItsCount() throws Exception {
        ISmsListener listener = new ISmsListener() {
            public void success() {
                result = "success";
            }

            public void failed() {
                result = "failed";
            }
        };
        // With two refusals and a count of 2, both opens throw: opened reaches 2, refusalsLeft
        // reaches 0, and the listener gets failed. The second send then finds no refusals left, so
        // its first open succeeds and the payload is recorded in sent.
        org.microemu.cldc.sms.Connection.refusalsLeft = 2;
        org.microemu.cldc.sms.Connection.opened = 0;
        SmsSender sender = new SmsSender();
        sender.setListener(listener);
        sender.send("ACTIVATE", "+15550100", 2);
        Emulator.waitFor(() -> result != null);
        assertEquals("failed", result);
        assertEquals(2, org.microemu.cldc.sms.Connection.opened);

        result = null;
        try {
            sender.send("ACTIVATE", "+15550100", 2);
            Emulator.waitFor(() -> result != null);
        } finally {
            // Restored in finally so that later tests again find every open refused, even if the
            // wait fails.
            org.microemu.cldc.sms.Connection.refusalsLeft = Integer.MAX_VALUE;
        }
        assertEquals("success", result);
        assertEquals("ACTIVATE", org.microemu.cldc.sms.Connection.sent);
    }
}
