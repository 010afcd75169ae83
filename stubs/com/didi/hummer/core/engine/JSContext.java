/*
 * Stand-in for the Hummer JS engine's global scope: values set by native code for the page; a
 * global object (such as Hummer.env) is a map reached through getJSValue.
 */
package com.didi.hummer.core.engine;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JSContext {

    /**
     * In this stub the globals are plain Java map entries that no script can read, unlike the
     * Hummer JSContext, which keeps them on its JS engine's global object.
     */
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

    /** The global object of that name (made empty when there is none). */
    public JSValue getJSValue(String key) {
        return ObjectValue.of(globals, key);
    }

    private static final class ObjectValue implements JSValue {

        private final Map<String, Object> map;

        private ObjectValue(Map<String, Object> map) {
            this.map = map;
        }

        @SuppressWarnings("unchecked")
        static JSValue of(Map<String, Object> owner, String key) {
            Object value = owner.get(key);
            if (!(value instanceof Map)) {
                value = new ConcurrentHashMap<String, Object>();
                owner.put(key, value);
            }
            return new ObjectValue((Map<String, Object>) value);
        }

        @Override
        public long getIdentify() {
            return System.identityHashCode(map);
        }

        @Override
        public JSValue getJSValue(String key) {
            return of(map, key);
        }

        @Override
        public void set(String key, Object value) {
            if (value == null) {
                map.remove(key);
            } else {
                map.put(key, value);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T jsonValueOf(Class<T> type) {
            if (type.isAssignableFrom(HashMap.class)) {
                return (T) new HashMap<>(map);
            }
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(map), type);
        }
    }
}
