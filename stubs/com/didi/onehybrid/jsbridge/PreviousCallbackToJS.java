/*
 * Stand-in for the Fusion engine's callback of the previous page protocol: the answer goes back
 * under the page's call id.
 */
package com.didi.onehybrid.jsbridge;

public class PreviousCallbackToJS implements CallbackFunction {
    private final WebViewJavascriptBridge mBridge;
    private final String mCallId;
    private final String mParamFailed;
    private final String mTraceId;

    public PreviousCallbackToJS(WebViewJavascriptBridge bridge, String callId, String paramFailed, String traceId) {
        mBridge = bridge;
        mCallId = callId;
        mParamFailed = paramFailed;
        mTraceId = traceId;
    }

    @Override
    public void onCallBack(Object... objs) {
        mBridge.answer(mCallId, objs);
    }
}
