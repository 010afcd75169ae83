package com.didi.sdk.map.web.params;

/**
 * One query parameter of a map H5 page address, in the order it is added.
 */
public class KeyValuePair {
    public final String key;
    /**
     * Any object. It is written through String.valueOf when a query is built, and null is written
     * as empty.
     */
    public final Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
