/*
 * Stand-in for the Fusion engine's callback of the oldest page protocol: the page names its
 * callback by a numeric message id; the answer goes back through the bridge under that id.
 */
package com.didi.onehybrid.jsbridge;

public class AncientCallbackToJS implements CallbackFunction {
    private final WebViewJavascriptBridge mBridge;
    private final Integer mMessageId;
    private final String mTraceId;

    public AncientCallbackToJS(WebViewJavascriptBridge bridge, Integer messageId, String traceId) {
        mBridge = bridge;
        mMessageId = messageId;
        mTraceId = traceId;
    }

    @Override
    public void onCallBack(Object... objs) {
        mBridge.answer(String.valueOf(mMessageId), objs);
    }
}
