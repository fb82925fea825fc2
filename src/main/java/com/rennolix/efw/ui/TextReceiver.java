package com.rennolix.efw.ui;

import com.rennolix.efw.connection.HTTPConnection;
import com.rennolix.efw.util.StringEx;

import javax.microedition.lcdui.Image;

final class TextReceiver extends HTTPConnection {

    private final int requestType;
    private final Label label;
    private final String[] arguments;
    private final int argumentIndex;
    private final Action action;

    TextReceiver(Action action, String[] arguments, int argumentIndex, Label label, int requestType) {
        this.action = action;
        this.arguments = arguments;
        this.argumentIndex = argumentIndex;
        this.label = label;
        this.requestType = requestType;
    }

    public final void onTextReceived(String text) {
        if (text == null) {
            Action.requestRemoteTextFor(action, arguments, argumentIndex + 1, label, requestType);
            return;
        }

        if (requestType == 13) {
            if (label != null) {
                label.setText(text);
            }

            if ((label != null) && ((text == null) || text.equals(""))) {
                label.setText("An Error Occured. \n Please check your connection");
            }
        }

        if (requestType == 14) {
            int index;

            if ((index = text.indexOf("1.")) == -1) {
                if (label != null) {
                    label.setText("An Error Occured. \n Please check your connection");
                }
                return;
            }

            text = text.substring(index);
            text = text.substring(0, text.length() - 2);

            String[] strs2 = StringEx.split(text, "@");
            StringBuffer sb = new StringBuffer(strs2[0]);

            for (int i = 1; i < strs2.length; i++) {
                sb.append(" \n ").append(strs2[i]);
            }

            if (label != null) {
                label.setText(sb.toString());
            }
        }
    }

    public final void onImageReceived(Image image) {
    }
}
