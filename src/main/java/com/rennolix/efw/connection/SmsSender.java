package com.rennolix.efw.connection;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a text message through WMA, in a thread of its own, trying up to the
 * given count of times, and tells the listener whether it was sent.
 */
public class SmsSender {

    private ISmsListener listener;

    public void setListener(ISmsListener listener) {
        this.listener = listener;
    }

    public void send(final String message, final String phone, final int tryCount) {
        new Thread() {

            public void run() {
                for (int i = 0; i < tryCount; i++) {
                    try {
                        MessageConnection connection = (MessageConnection) Connector.open("sms://" + phone);
                        try {
                            TextMessage sms = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                            sms.setPayloadText(message);
                            connection.send(sms);
                        } finally {
                            connection.close();
                        }
                        listener.success();
                        return;
                    } catch (Exception e) {
                        System.out.println("SMS not sent: " + e);
                    }
                }
                listener.failed();
            }
        }.start();
    }
}
