/*
 * Receives text from an HTTP request and shows it in a label. A null result moves on to the next
 * URL in the list through Action.requestRemoteTextFor. Request type 13 shows the text as it is;
 * type 14 reformats a list of scores separated by "@" into one line per entry. Image results are
 * ignored.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.connection.HTTPConnection;
import com.rennolix.efw.util.StringEx;

import javax.microedition.lcdui.Image;

final class TextReceiver extends HTTPConnection {

    private final int requestType;
    private final Label label;
    private final String[] urls;
    private final int urlIndex;
    private final Action action;

    TextReceiver(Action action, String[] urls, int urlIndex, Label label, int requestType) {
        this.action = action;
        this.urls = urls;
        this.urlIndex = urlIndex;
        this.label = label;
        this.requestType = requestType;
    }

    public final void onTextReceived(String text) {
        // Retries with urlIndex + 1, keeping the same action, label and request type.
        if (text == null) {
            Action.requestRemoteTextFor(action, urls, urlIndex + 1, label, requestType);
            return;
        }

        if (requestType == 13) {
            if (label != null) {
                label.setText(text);
            }

            // An empty reply is replaced by an error message in the label.
            if ((label != null) && ((text == null) || text.equals(""))) {
                label.setText("An Error Occured. \n Please check your connection");
            }
        }

        if (requestType == 14) {
            int index;

            // Type 14 needs "1." in the reply; without it the label shows the error message and
            // nothing else is parsed.
            if ((index = text.indexOf("1.")) == -1) {
                if (label != null) {
                    label.setText("An Error Occured. \n Please check your connection");
                }
                return;
            }

            // Keeps the text from the first "1." and drops its last two characters; since "1."
            // itself is two characters, the second cut never goes below zero.
            text = text.substring(index);
            text = text.substring(0, text.length() - 2);

            String[] scores = StringEx.split(text, "@");
            StringBuffer sb = new StringBuffer(scores[0]);

            for (int i = 1; i < scores.length; i++) {
                sb.append(" \n ").append(scores[i]);
            }

            if (label != null) {
                label.setText(sb.toString());
            }
        }
    }

    public final void onImageReceived(Image image) {
    }
}
