/*
 * Stand-in for the Fusion engine's message of one page call:
 * {"module":..,"method":..,"arguments":{..},"callbackId":..,"traceId":..}.
 */
package com.didi.onehybrid.jsbridge;

import org.json.JSONObject;

public class InvokeMessage {

    private String moduleName;
    private String functionName;
    private JSONObject args = new JSONObject();
    private String callbackId;
    private String traceId;

    public static InvokeMessage parse(String json) throws org.json.JSONException {
        JSONObject object = new JSONObject(json);
        InvokeMessage message = new InvokeMessage();
        message.moduleName = object.optString("module");
        message.functionName = object.optString("method");
        JSONObject args = object.optJSONObject("arguments");
        message.args = args == null ? new JSONObject() : args;
        message.callbackId = object.optString("callbackId", null);
        message.traceId = object.optString("traceId", null);
        return message;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public JSONObject getArgs() {
        return args;
    }

    public void setArgs(JSONObject args) {
        this.args = args;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
