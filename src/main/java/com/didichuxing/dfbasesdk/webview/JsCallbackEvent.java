/*
 * Builds the JSON reply sent back after a script call. The event is created with a command and a
 * status code, optionally filled with result entries through append, and then serialized by build
 * into respJson, which getRespJson reads. build must run before getRespJson, or getRespJson
 * returns null.
 */
package com.didichuxing.dfbasesdk.webview;

import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Js调用后的回调事件
 */
public class JsCallbackEvent {

    static final int CODE_SUCCESS = 1000;
    static final int CODE_FAIL_USER_CANCEL = 1001;
    static final int CODE_FAIL_WRONG_ARGS = 1002;
    static final int CODE_FAIL_OTHERS = 1003;

    public final String command;
    private final int code;
    private final String message;
    private final Map<String, Object> result;
    private String respJson;

    public JsCallbackEvent(String command) {
        this(command, CODE_SUCCESS, "SUCCESS");
    }

    public JsCallbackEvent(String command, int code, String message) {
        this.command = command;
        this.code = code;
        this.message = message;
        this.result = new HashMap<>();
    }

    public JsCallbackEvent append(String key, Object val) {
        result.put(key, val);
        return this;
    }

    public JsCallbackEvent build() {
        String resp = "{}";
        try {
            JSONObject respJs = new JSONObject();
            respJs.put("code", code);
            respJs.put("message", message);
            // With no entries, the result field holds the text "{}" rather than a nested object:
            // an event with no appends yields a result that is a quoted string.
            if (result.isEmpty()) {
                respJs.put("result", "{}");
            } else {
                respJs.put("result", new JSONObject(result));
            }
            resp = respJs.toString();
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
        }
        this.respJson = resp;
        return this;
    }

    String getRespJson() {
        return respJson;
    }
}
