package com.rennolix.efw.io;

/**
 * A key and its value, as kept in the record store.
 */
public class KeyValuePair {

    /**
     * saveRecord writes both with writeUTF, so a pair with a null key or value is not saved.
     */
    private final String key;
    private final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
