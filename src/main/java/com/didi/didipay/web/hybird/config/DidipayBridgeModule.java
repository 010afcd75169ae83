/*
 * Dispatches calls that arrive through the JS bridge's "callHandler" entry by method name. A
 * Function registered with addFunction takes priority. Otherwise the method is looked up on the
 * adapter's "didipay_DidiBridgeAdapter" export module and invoked reflectively on this instance.
 * The callback passed in is shared with the Function before it runs, so the Function can answer
 * now by returning a value or later through getJsCallback.
 */
package com.didi.didipay.web.hybird.config;

import com.didi.didipay.web.hybird.DidipayHybirdContainer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DidipayBridgeModule {
    /**
     * Keyed by method id; registering an id a second time replaces the earlier Function.
     */
    private Map<String, Function> handlerMap = new HashMap<>();
    private DidipayHybirdContainer mHybridContainer;
    private DidipayJSBridgeAdapter mJSAdapter;

    public DidipayBridgeModule(DidipayHybirdContainer container) {
        mHybridContainer = container;
        // The adapter is read from the container once, at construction, and reused for every
        // reflective lookup.
        mJSAdapter = container.getJSAdapter();
    }

    public void addFunction(String methodId, Function function) {
        handlerMap.put(methodId, function);
    }

    @DidipayJSInterface("callHandler")
    public Object callHandler(String method, JSONObject payload, DidipayCallbackFunction callback) {
        Function function = handlerMap.get(method);
        Object result = null;
        if (function != null) {
            // Set before execute so the Function can read the callback while it runs.
            function.setJsCallback(callback);
            result = function.execute(payload);
            // A null result sends nothing here, leaving any reply to the Function itself.
            if (result != null) {
                callback.onCallBack(1, result);
            }
        } else {
            Method method1 = tryFindEqualMethod(method);
            if (method1 != null) {
                try {
                    // The target method must take exactly a payload and a callback; if invocation
                    // fails, the error is printed and null is returned.
                    result = method1.invoke(this, payload, callback);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private Method tryFindEqualMethod(String method) {
        return mJSAdapter.getExportModule("didipay_DidiBridgeAdapter").getTargetMethod(method);
    }

    /**
     * One handler per method id; execute receives the raw payload.
     */
    public static abstract class Function {
        private DidipayCallbackFunction jsCallback;

        public void setJsCallback(DidipayCallbackFunction jsCallback) {
            this.jsCallback = jsCallback;
        }

        public DidipayCallbackFunction getJsCallback() {
            return jsCallback;
        }
        public abstract JSONObject execute(JSONObject params);
    }
}
