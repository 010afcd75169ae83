package com.didichuxing.dfbasesdk.webview;

import org.json.JSONObject;

/**
 * Webview中Js接口的回调处理
 *
 */
interface IJsInvokeHandler {

    /**
     * js调用后的回调方法
     *
     * @param mtd  js方法名
     * @param args js参数
     */
    void handleJsInvoke(String mtd, JSONObject args);
}
