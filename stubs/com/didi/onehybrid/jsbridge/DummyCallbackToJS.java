/*
 * Stand-in for the Fusion engine's callback given to a module when the page passed none: answers
 * go nowhere.
 */
package com.didi.onehybrid.jsbridge;

public class DummyCallbackToJS implements CallbackFunction {
    @Override
    public void onCallBack(Object... objs) {
    }
}
