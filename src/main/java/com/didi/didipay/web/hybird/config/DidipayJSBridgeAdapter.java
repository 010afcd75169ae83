package com.didi.didipay.web.hybird.config;

import com.didi.didipay.web.hybird.DidipayWebView;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.ExportNamespace;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * The JS bridge of the in-house pay web view. The bridge script (assets fusion/didibridge4.js)
 * sends each page call through prompt() as
 * {"module": name, "method": JS name, "arguments": [..] or {..}, "id": callback id};
 * "didipay_DidiBridgeAdapter" is the SDK's own {@link DidipayBridgeModule}, every other name a
 * module exported to the hybrid engine (FusionEngine.export). Callback parameters answer the page
 * with DidipayBridge.callback(id, [results]).
 */
public class DidipayJSBridgeAdapter {

    public static final String BRIDGE_MODULE = "didipay_DidiBridgeAdapter";

    private final DidipayWebView mWebView;

    public DidipayJSBridgeAdapter(DidipayWebView webView) {
        mWebView = webView;
    }

    /** The module a page calls by this name, or null. */
    public ExportModule getExportModule(String name) {
        if (BRIDGE_MODULE.equals(name)) {
            // A new ExportModule is made on each call. The module instance itself comes from the
            // web view at invoke time.
            return new ExportModule(DidipayBridgeModule.class);
        }
        // Other names are looked up among the hybrid engine's exported namespaces. An unknown name
        // gives null.
        ExportNamespace namespace = WebViewJavascriptBridge.namespaceMap.get(name);
        return namespace == null ? null : new ExportModule(namespace.getExportClass());
    }

    /** Runs one page call; answers the method's return value as text ("" when none). */
    public String handleInvokeFromAncientJS(String message) throws Exception {
        JSONObject call = new JSONObject(message);
        ExportModule module = getExportModule(call.optString("module"));
        Method method = module == null ? null : module.getTargetMethod(call.optString("method"));
        // An unknown module or method throws NoSuchMethodException naming both.
        if (method == null) {
            throw new NoSuchMethodException(call.optString("module") + "." + call.optString("method"));
        }
        Object arguments = call.opt("arguments");
        // A JSON object becomes a one-element array. Any other value, including a missing one,
        // becomes an empty array.
        JSONArray args = arguments instanceof JSONArray ? (JSONArray) arguments : new JSONArray();
        if (arguments instanceof JSONObject) {
            args.put(arguments);
        }
        // -1 when the call has no id. Callbacks then answer with -1.
        final int id = call.optInt("id", -1);
        Class<?>[] types = method.getParameterTypes();
        Object[] params = new Object[types.length];
        // next counts only non-callback parameters, so callback slots take no argument. For
        // example, (String, CallbackFunction, JSONObject) takes arguments 0 and 1.
        for (int i = 0, next = 0; i < types.length; i++) {
            if (types[i] == DidipayCallbackFunction.class) {
                params[i] = (DidipayCallbackFunction) results -> answer(id, results);
            } else if (types[i] == CallbackFunction.class) {
                params[i] = (CallbackFunction) results -> answer(id, results);
            } else {
                Object arg = args.opt(next++);
                // Missing arguments become null. String parameters get any value as text; for
                // example, 5 becomes "5".
                params[i] = types[i] == String.class && arg != null ? String.valueOf(arg) : arg;
            }
        }
        // Static methods are called without an instance. Other methods are called on the web
        // view's instance of the module class.
        Object receiver = Modifier.isStatic(method.getModifiers()) ? null
                : mWebView.getExportModuleInstance(module.mClass);
        Object result = method.invoke(receiver, params);
        // A void method or a null result answers "".
        return result == null ? "" : String.valueOf(result);
    }

    private void answer(int id, Object... results) {
        JSONArray array = new JSONArray();
        for (Object result : results) {
            array.put(result);
        }
        // The window.DidipayBridge check makes the script do nothing on a page without the bridge.
        String script = "javascript:window.DidipayBridge && DidipayBridge.callback(" + id + "," + array + ")";
        // post() runs loadUrl on the view's thread, so a callback may be answered from any thread.
        mWebView.post(() -> mWebView.loadUrl(script));
    }

    /** One module a page calls: its methods by the JS names of their annotations. */
    public static class ExportModule {
        private final Class<?> mClass;

        ExportModule(Class<?> moduleClass) {
            mClass = moduleClass;
        }

        public Method getTargetMethod(String name) {
            // getMethods returns public methods only, inherited ones included. When two methods
            // claim the same name, the first one found wins.
            for (Method method : mClass.getMethods()) {
                DidipayJSInterface own = method.getAnnotation(DidipayJSInterface.class);
                JsInterface fusion = method.getAnnotation(JsInterface.class);
                if ((own != null && Arrays.asList(own.value()).contains(name))
                        || (fusion != null && Arrays.asList(fusion.value()).contains(name))) {
                    return method;
                }
            }
            return null;
        }
    }
}
