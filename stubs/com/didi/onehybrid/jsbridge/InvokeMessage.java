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
    private org.json.JSONArray argsArray;
    private String invokeFrom;
    private String previousCallId;

    public static InvokeMessage parse(String json) throws org.json.JSONException {
        JSONObject object = new JSONObject(json);
        InvokeMessage message = new InvokeMessage();
        message.moduleName = object.optString("module");
        message.functionName = object.optString("method");
        JSONObject args = object.optJSONObject("arguments");
        message.args = args == null ? new JSONObject() : args;
        message.callbackId = object.optString("callbackId", null);
        message.traceId = object.optString("traceId", null);
        message.invokeFrom = object.optString("from", null);
        message.previousCallId = object.optString("previousCallId", null);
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

    /** The arguments as a JSON array text, one element a parameter (Weex pages call so). */
    public void setArgs(String argsJsonArray) {
        try {
            this.argsArray = new org.json.JSONArray(argsJsonArray);
        } catch (org.json.JSONException e) {
            this.argsArray = new org.json.JSONArray();
        }
    }

    /** The arguments for the module method: the array's elements (JSON null as null), else the arguments object. */
    public Object[] getArgsForNative() {
        if (argsArray == null) {
            return new Object[]{args};
        }
        Object[] result = new Object[argsArray.length()];
        for (int i = 0; i < result.length; i++) {
            Object value = argsArray.opt(i);
            result[i] = value == org.json.JSONObject.NULL ? null : value;
        }
        return result;
    }

    /** The page protocol of the call ("ancient", "previous" or null for the current one). */
    public String getInvokeFrom() {
        return invokeFrom;
    }

    public String getPreviousCallId() {
        return previousCallId;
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
