/*
 * Dispatches script calls on the MFENetwork component to the static get, post and postJson methods
 * of MFENetwork. Each branch reads the same three arguments: request options sent as JSON text and
 * parsed into a map, then a success callback and a failure callback. Results can reach script only
 * through those callbacks, because every branch returns null.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class MFENetwork$$Invoker extends BaseInvoker<MFENetwork> {

    @Override
    protected MFENetwork createInstance(JSValue jsValue, Object[] args) {
        return new MFENetwork();
    }

    @Override
    protected Object invoke(MFENetwork instance, String methodName, Object[] args) {
        switch (methodName) {
            case "get":
                // Options must arrive as a JSON string; a missing or null first argument gives the
                // service a null map.
                java.util.Map<String, Object> p0 = args.length > 0 && args[0] != null ? HMGsonUtil.fromJson((String) args[0], new TypeToken<java.util.Map<String, Object>>() {
                }.getType()) : null;
                // Callbacks are cast straight to JSCallback, so a script function is expected
                // here; a missing or null slot is passed on as null.
                JSCallback p1 = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback p2 = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                MFENetwork.get(p0, p1, p2);
                return null;
            case "post":
                java.util.Map<String, Object> p3 = args.length > 0 && args[0] != null ? HMGsonUtil.fromJson((String) args[0], new TypeToken<java.util.Map<String, Object>>() {
                }.getType()) : null;
                JSCallback p4 = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback p5 = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                MFENetwork.post(p3, p4, p5);
                return null;
            case "postJson":
                java.util.Map<String, Object> p6 = args.length > 0 && args[0] != null ? HMGsonUtil.fromJson((String) args[0], new TypeToken<java.util.Map<String, Object>>() {
                }.getType()) : null;
                JSCallback p7 = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback p8 = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                MFENetwork.postJson(p6, p7, p8);
                return null;
            // Other method names do nothing and return null.
            default:
                return null;
        }
    }

    @Override
    public String getName() {
        return "MFENetwork";
    }
}
