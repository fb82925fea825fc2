/*
 * Fetches a URL over HTTP on a new thread for each request and hands the result to the subclass
 * through the abstract callbacks, which run on that worker thread. read does the transfer for both
 * kinds of request. failed logs each error and passes it to the error listener when one is set.
 */
package com.rennolix.efw.connection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Asks a remote text or image over HTTP, in a thread of its own, and hands it
 * to onTextReceived or onImageReceived. On a failure the error listener (if
 * any) is told; a failed text request also gives onTextReceived(null).
 */
public abstract class HTTPConnection {

    private ErrorListener errorListener;

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void askRemoteText(final String url) {
        new Thread() {

            public void run() {
                // Stays null on any failure, including the encoding, so onTextReceived below runs
                // in every case, after failed on error.
                String text = null;
                try {
                    text = new String(read(url), "UTF-8");
                } catch (Exception e) {
                    failed(e);
                }
                onTextReceived(text);
            }
        }.start();
    }

    public void askRemoteImage(final String url) {
        new Thread() {

            public void run() {
                try {
                    byte[] data = read(url);
                    // onImageReceived sits inside the try, so an exception it throws also reaches
                    // failed. On a failed read it is not called.
                    onImageReceived(Image.createImage(data, 0, data.length));
                } catch (Exception e) {
                    failed(e);
                }
            }
        }.start();
    }

    private void failed(Exception e) {
        System.out.println("Request failed: " + e);
        if (errorListener != null) {
            errorListener.errorRaised(e);
        }
    }

    private static byte[] read(String url) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            // Checked before reading, so a 404 becomes IOException "HTTP 404" and no body is read.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                data.write(b);
            }
            in.close();
            return data.toByteArray();
        } finally {
            // Runs after the return or a throw, so the connection is closed on every path.
            connection.close();
        }
    }

    public abstract void onTextReceived(String text);

    public abstract void onImageReceived(Image image);
}
