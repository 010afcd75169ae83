/*
 * Stand-in for the Hummer JS engine's native function: called with the JS arguments.
 */
package com.didi.hummer.core.engine.base;

public interface ICallback {
    Object call(Object... args);
}
