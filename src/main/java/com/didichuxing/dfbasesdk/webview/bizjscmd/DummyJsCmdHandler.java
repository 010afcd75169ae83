/*
 * Fallback handler that only logs: it reports every command as unhandled by returning false and
 * ignores cancellation, so callers need no null checks.
 */
package com.didichuxing.dfbasesdk.webview.bizjscmd;

import com.didichuxing.dfbasesdk.utils.LogUtils;

import org.json.JSONObject;

/**
 * 默认业务Js处理类：避免空指针判断
 *
 */
public class DummyJsCmdHandler implements IBizJsCmdHandler {

    @Override
    public boolean handleJsCmd(String mtd, JSONObject args) {
        LogUtils.d("do nothing...");
        return false;
    }

    @Override
    public void onUserCancel() {
        LogUtils.d("do nothing...");
    }
}
