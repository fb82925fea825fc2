package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * The "sms://" connection of the tests (MicroEmulator finds it by its name).
 * It refuses to open, as no SMS is delivered here, unless a test lets it
 * through after a number of refusals.
 */
public class Connection implements ClosedConnection, MessageConnection {

    /**
     * Integer.MAX_VALUE keeps every open refused; a test sets a smaller count to let one through.
     */
    public static int refusalsLeft = Integer.MAX_VALUE;
    public static int opened;
    public static String sent;

    public javax.microedition.io.Connection open(String name) throws IOException {
        // Counted before the check, so opened includes refused attempts.
        opened++;
        if (refusalsLeft > 0) {
            refusalsLeft--;
            throw new IOException("no SMS here");
        }
        return this;
    }

    public Message newMessage(String type) {
        return new TextMessage() {
            public void setPayloadText(String text) {
                // The text is kept when set, not when sent, as send does nothing.
                sent = text;
            }
        };
    }

    public void send(Message message) {
    }

    public void close() {
    }
}
