/*
 * Stand-in for the Fusion engine's JS bridge. The page calls
 * window.__fusion_bridge__.invoke('{"module":"AMCommonModule","method":"close","arguments":{},"callbackId":"1"}');
 * the bridge runs the exported module's method with (JSONObject, CallbackFunction) and answers the
 * page with javascript:window.Fusion.callback(callbackId, result...).
 */
package com.didi.onehybrid.jsbridge;

import android.webkit.JavascriptInterface;

import com.didi.onehybrid.container.FusionWebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewJavascriptBridge {

    /** JS export name to its module. */
    public static final Map<String, ExportNamespace> namespaceMap = new ConcurrentHashMap<>();

    private final FusionWebView mWebView;

    public WebViewJavascriptBridge(FusionWebView webView) {
        mWebView = webView;
    }

    /** A bridge for a container that is not itself a context (a Weex page's Fusion module). */
    public WebViewJavascriptBridge(com.didi.onehybrid.container.HybridableContainer container) {
        this(FusionWebView.attach(container));
    }

    /** Every export: [{"module": name, "methods": [js method names]}]. */
    public JSONArray getExportModules() {
        JSONArray array = new JSONArray();
        for (ExportNamespace namespace : namespaceMap.values()) {
            try {
                array.put(new JSONObject().put("module", namespace.getExportModuleName())
                        .put("methods", namespace.getExportMethodNames()));
            } catch (org.json.JSONException ignored) {
            }
        }
        return array;
    }

    public static void export(String name, Class<?> moduleClass) {
        ExportNamespace namespace = namespaceMap.get(name);
        if (namespace == null) {
            namespaceMap.put(name, new ExportNamespace(name, moduleClass));
        } else {
            namespace.add(moduleClass);
        }
    }

    /** One page call; returns the method's own return value as text (null when none). */
    @JavascriptInterface
    public String invoke(String message) {
        try {
            InvokeMessage msg = InvokeMessage.parse(message);
            ExportNamespace namespace = namespaceMap.get(msg.getModuleName());
            Method method = namespace == null ? null : namespace.getTargetMethod(msg.getFunctionName());
            if (method == null) {
                answer(msg.getCallbackId(), new JSONObject().put("errno", 404)
                        .put("errmsg", "no method " + msg.getModuleName() + "." + msg.getFunctionName()));
                return null;
            }
            Object module = mWebView.getExportModuleInstance(namespace.getExportClass(method));
            CallbackFunction callback = args -> answer(msg.getCallbackId(), args);
            Class<?>[] types = method.getParameterTypes();
            Object[] params = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == JSONObject.class) {
                    params[i] = msg.getArgs();
                } else if (types[i] == CallbackFunction.class) {
                    params[i] = callback;
                }
            }
            Object result = method.invoke(module, params);
            return result == null ? null : String.valueOf(result);
        } catch (Exception e) {
            return null;
        }
    }

    /** Native calls a page function: window.Fusion.invokeJSMethod(module, method, [args]). */
    public void invokeJSMethod(String moduleName, String methodName, Object... args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg);
            }
        }
        String script = "javascript:window.Fusion && window.Fusion.invokeJSMethod(" + JSONObject.quote(moduleName)
                + "," + JSONObject.quote(methodName) + "," + array + ")";
        mWebView.post(() -> mWebView.evaluateJavascript(script, null));
    }

    void answer(String callbackId, Object... results) {
        if (callbackId == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (Object result : results) {
            // maps and lists go to the page as JSON objects and arrays
            array.put(result instanceof Map || result instanceof Collection ? JSONObject.wrap(result) : result);
        }
        String script = "javascript:window.Fusion && window.Fusion.callback(" + JSONObject.quote(callbackId) + "," + array + ")";
        mWebView.post(() -> mWebView.evaluateJavascript(script, null));
    }
}
