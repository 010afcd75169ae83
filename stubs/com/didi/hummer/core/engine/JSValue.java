/*
 * Stand-in for the Hummer JS engine's handle of a JS object; here it is the page-side object that
 * a bridge instance was created for.
 */
package com.didi.hummer.core.engine;

public interface JSValue {
    long getIdentify();
}
