/*
 * Base class for business handlers: it keeps one optional callback and forwards each finished
 * event to it, and drops the event when no callback is set.
 */
package com.didichuxing.dfbasesdk.webview.bizjscmd;

import com.didichuxing.dfbasesdk.webview.JsCallbackEvent;

/**
 * 业务Js处理抽象类，负责转发回调
 */
public abstract class AbsJsCmdHandler implements IBizJsCmdHandler {

    private IJsCallback callback;

    public void setCallback(IJsCallback callback) {
        this.callback = callback;
    }

    public final void onJsCallback(JsCallbackEvent event) {
        // Reading the field once means the null check and the call both use the same reference.
        IJsCallback callback = this.callback;
        if (callback != null) {
            callback.onJsCallback(event);
        }
    }
}
