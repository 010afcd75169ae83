/*
 * Receives finished script-call events that business handlers pass up for delivery.
 */
package com.didichuxing.dfbasesdk.webview.bizjscmd;

import com.didichuxing.dfbasesdk.webview.JsCallbackEvent;

public interface IJsCallback {

    void onJsCallback(JsCallbackEvent event);
}
