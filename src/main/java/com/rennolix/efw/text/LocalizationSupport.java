package com.rennolix.efw.text;

import com.rennolix.efw.util.StringEx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Looks up the texts of the application in a bundle of "key=value" lines.
 */
public class LocalizationSupport {

    /** Path of the bundle in use. */
    public static String _MESSAGES_BUNDLE;
    private static Hashtable messages;

    /**
     * Reads the bundle that _MESSAGES_BUNDLE names.
     */
    public static void initLocalizationSupport() {
        messages = new Hashtable();
        try {
            InputStream in = LocalizationSupport.class.getResourceAsStream(_MESSAGES_BUNDLE);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                data.write(b);
            }
            in.close();
            String[] lines = StringEx.split(new String(data.toByteArray(), "UTF-8"), "\n");
            for (int i = 0; i < lines.length; i++) {
                int index = lines[i].indexOf('=');
                if (index > 0) {
                    messages.put(lines[i].substring(0, index).trim(), lines[i].substring(index + 1).trim());
                }
            }
        } catch (Exception e) {
            System.out.println("Bundle could not be read: " + _MESSAGES_BUNDLE);
        }
    }

    /**
     * @return the text of the key, or "???" when the bundle lacks it
     */
    public static String getMessage(String key) {
        if (messages == null) {
            initLocalizationSupport();
        }
        String message = (String) messages.get(key);
        return message == null ? "???" : message;
    }
}
