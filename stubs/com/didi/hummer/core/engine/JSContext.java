/*
 * Stand-in for the Hummer JS engine's global scope: values set by native code for the page.
 */
package com.didi.hummer.core.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JSContext {

    private final Map<String, Object> globals = new ConcurrentHashMap<>();

    public void set(String key, Object value) {
        if (value == null) {
            globals.remove(key);
        } else {
            globals.put(key, value);
        }
    }

    public Object get(String key) {
        return globals.get(key);
    }
}
