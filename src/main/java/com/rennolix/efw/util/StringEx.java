package com.rennolix.efw.util;

import java.util.Vector;

/**
 * String helpers that CLDC lacks.
 */
public class StringEx {

    /**
     * Splits the text at each delimiter; empty parts are kept.
     */
    public static String[] split(String text, String delimiter) {
        Vector parts = new Vector();
        int from = 0;
        int index;
        while ((index = text.indexOf(delimiter, from)) != -1) {
            parts.addElement(text.substring(from, index));
            from = index + delimiter.length();
        }
        parts.addElement(text.substring(from));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * @return the elements of a followed by those of b; either may be null
     */
    public static String[] merge(String[] a, String[] b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        String[] result = new String[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
