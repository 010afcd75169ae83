/*
 * Wraps a CallbackFunction and forwards every onCallBack call with its arguments unchanged, doing
 * nothing when the wrapped function is null.
 */
package com.didi.thanos.core_sdk.hybrid;

import com.didi.onehybrid.jsbridge.CallbackFunction;

/**
 * 包裹onehybrid的CallFunction，用于处理Module中的回调方法
 */
public class ThanosFusionCallbackToJS implements CallbackFunction {

    private CallbackFunction callbackFunction;

    public ThanosFusionCallbackToJS(CallbackFunction callbackFunction) {
        this.callbackFunction = callbackFunction;
    }

    @Override
    public void onCallBack(Object... objs) {
        if (callbackFunction != null) {
            callbackFunction.onCallBack(objs);
        }
    }
}
