/*
 * Stand-in for the pay SDK's page bridge (package without first-commit files): native functions
 * a page adds by name, which the page's script calls as window.PayBridge.invoke(name, argsJson).
 */
package com.didi.payment.base.view.webview.fusion.model;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class FusionBridgeModule {

    public static final String NAME = "PayBridge";

    public abstract static class Function {
        public abstract JSONObject execute(JSONObject args);
    }

    private final Map<String, Function> mFunctions = new HashMap<>();

    public void addFunction(String name, Function function) {
        mFunctions.put(name, function);
    }

    /** Runs the named function with the script's arguments; its answer as JSON, or null. */
    @JavascriptInterface
    public String invoke(String name, String args) {
        Function function = mFunctions.get(name);
        if (function == null) {
            return null;
        }
        JSONObject json;
        try {
            json = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        JSONObject result = function.execute(json);
        return result == null ? null : result.toString();
    }
}
