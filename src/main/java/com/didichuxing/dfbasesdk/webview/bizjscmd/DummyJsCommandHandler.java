/*
 * Gives DummyJsCmdHandler the AbsJsCmdHandler shape so it can hold a callback. Every call is
 * delegated, so commands come back unhandled and no event is sent.
 */
package com.didichuxing.dfbasesdk.webview.bizjscmd;

import org.json.JSONObject;

/**
 * 默认业务Js处理类：避免空指针判断
 *
 */
public class DummyJsCommandHandler extends AbsJsCmdHandler {

    private IBizJsCmdHandler handler;

    public DummyJsCommandHandler() {
        handler = new DummyJsCmdHandler();
    }

    @Override
    public boolean handleJsCmd(String mtd, JSONObject args) {
        return handler.handleJsCmd(mtd, args);
    }

    @Override
    public void onUserCancel() {
        handler.onUserCancel();
    }
}
