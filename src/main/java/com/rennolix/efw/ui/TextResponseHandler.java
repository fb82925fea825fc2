/*
 * Handles an HTTP text reply: non-empty text is stored on the GameModeHandler and parsed by
 * AdParser. Empty or null text is not stored, but the loadingAds flag is cleared in both cases,
 * and received images are ignored.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.connection.HTTPConnection;

import javax.microedition.lcdui.Image;

final class TextResponseHandler extends HTTPConnection {


    private final GameModeHandler handler;

    TextResponseHandler(GameModeHandler handler) {
        this.handler = handler;
    }

    public final void onTextReceived(String adText) {
        if (adText != null && !adText.equals("")) {
            handler.adText = adText;

            AdParser.getInstance().parse(handler.adText);

            handler.loadingAds = false;
        } else {
            handler.loadingAds = false;
        }
    }

    public final void onImageReceived(Image image) {
    }
}
