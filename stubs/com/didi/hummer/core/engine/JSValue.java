/*
 * Stand-in for the Hummer JS engine's handle of a JS object; here it is the page-side object that
 * a bridge instance was created for. Objects with properties or functions (the page, globals)
 * override the defaults.
 */
package com.didi.hummer.core.engine;

public interface JSValue {
    long getIdentify();

    /** Calls the object's JS function; an object without functions does nothing. */
    default Object callFunction(String name, Object... args) {
        return null;
    }

    default JSValue getJSValue(String key) {
        return null;
    }

    default void set(String key, Object value) {
    }

    default <T> T jsonValueOf(Class<T> type) {
        return null;
    }
}
