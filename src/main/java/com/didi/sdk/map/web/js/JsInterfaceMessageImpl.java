/*
 * Routes generic messages from the web page to native handlers picked by the message's integer
 * type. One JsFunction, "sendMessageToNative", is registered and does the routing. Handlers are
 * added with addJsMessageHandler into one of two maps chosen by JsDef.ensureBaseMessage, and
 * clearJsMessageHandler empties both.
 */
package com.didi.sdk.map.web.js;

import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.model.ResponseInfo;
import com.didi.sdk.map.web.model.ResquestMessageInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsInterfaceMessageImpl {
    // 实现区
    private Map<String, BaseMapWebModule.JsFunction> mImpls = new HashMap<>();
    // 处理器
    private Map<Integer, BaseMapWebModule.JsMessageHandler> mJsBaseMessageHandlers = new ConcurrentHashMap<>();
    private Map<Integer, BaseMapWebModule.JsMessageHandler> mJsBusinessMessageHandlers = new ConcurrentHashMap<>();

    public JsInterfaceMessageImpl() {
        mImpls.put("sendMessageToNative", new BaseMapWebModule.JsFunction<ResquestMessageInfo, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(ResquestMessageInfo resquestMessageInfo) {
                return sendMessageToNative(resquestMessageInfo);
            }
        });
    }

    public Map<String, BaseMapWebModule.JsFunction> getImpls() {
        return mImpls;
    }

    public BaseMapWebModule.JsFunction getImpl(String name) {
        return mImpls.get(name);
    }

    /******************************* 具体实现 ************************************/
    private ResponseInfo sendMessageToNative(ResquestMessageInfo resquestMessageInfo) {
        if (resquestMessageInfo == null || resquestMessageInfo.checkRequiredFields() == false) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }

        BaseMapWebModule.JsMessageHandler handler;
        // Uses the same base-or-business test as addJsMessageHandler, so lookup searches the map
        // the handler was stored in.
        if (JsDef.ensureBaseMessage(resquestMessageInfo.type)) {
            handler = mJsBaseMessageHandlers.get(resquestMessageInfo.type);
        } else {
            handler = mJsBusinessMessageHandlers.get(resquestMessageInfo.type);
        }
        if (handler != null) {
            // The handler's response is returned unchanged; it decides the error code and counts.
            return handler.dispatch(resquestMessageInfo);
        }
        // 没有处理器时返回失败
        return ResponseInfo.buildInvokeError("接口未实现");
    }

    /**
     * A second handler for the same type replaces the first.
     */
    public void addJsMessageHandler(int type, BaseMapWebModule.JsMessageHandler jsMsgHandler) {
        if (JsDef.ensureBaseMessage(type)) {
            mJsBaseMessageHandlers.put(type, jsMsgHandler);
        } else {
            mJsBusinessMessageHandlers.put(type, jsMsgHandler);
        }
    }

    public void clearJsMessageHandler() {
        mJsBaseMessageHandlers.clear();
        mJsBusinessMessageHandlers.clear();
    }
}
