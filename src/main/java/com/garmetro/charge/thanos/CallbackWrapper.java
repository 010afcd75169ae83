/*
 * Adapts a hybrid-bridge callback to a Weex JSCallback, passing on only the first argument as a
 * string and keeping the JS callback alive for repeated calls.
 */
package com.garmetro.charge.thanos;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.taobao.weex.bridge.JSCallback;

public class CallbackWrapper implements CallbackFunction {
    private JSCallback mCallback;

    public CallbackWrapper(JSCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onCallBack(Object... objects) {
        // Calls with no wrapped callback or no arguments are dropped.
        if (mCallback != null && objects != null && objects.length > 0) {
            mCallback.invokeAndKeepAlive(objects[0].toString());
        }
    }
}
