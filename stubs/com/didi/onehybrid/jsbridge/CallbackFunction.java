/*
 * Stand-in for the Fusion engine's handle of a page callback.
 */
package com.didi.onehybrid.jsbridge;

public interface CallbackFunction {
    void onCallBack(Object... args);
}
