/*
 * Stand-in for the Hummer JS engine's handle of a JS function passed to native code.
 */
package com.didi.hummer.core.engine;

public interface JSCallback {
    Object call(Object... args);
}
