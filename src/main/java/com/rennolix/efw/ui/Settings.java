/*
 * Keeps string settings in a Hashtable keyed by the pair's key; adding an existing key overwrites
 * it, and get returns null for unknown keys.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.io.KeyValuePair;

import java.util.Hashtable;

public class Settings {

    Hashtable entries;

    public Settings() {
        entries = new Hashtable();
    }

    public void add(KeyValuePair pair) {
        entries.put(pair.getKey(), pair.getValue());
    }

    public void remove(String key) {
        entries.remove(key);
    }

    public String get(String key) {
        // The cast means every stored value must be a String.
        return (String) entries.get(key);
    }
}
