/*
 * Dispatches script calls on the MFEApollo component to the static methods of MFEApollo by method
 * name, turning the loose argument array into typed Java values first. createInstance gives the
 * script a new MFEApollo, but every dispatched call goes to a static method, so results come from
 * the service field shared inside MFEApollo.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class MFEApollo$$Invoker extends BaseInvoker<MFEApollo> {

    @Override
    protected MFEApollo createInstance(JSValue jsValue, Object[] args) {
        return new MFEApollo();
    }

    @Override
    protected Object invoke(MFEApollo instance, String methodName, Object[] args) {
        switch (methodName) {
            case "getApolloParams":
                // A missing or null first argument becomes null rather than the text "null"; any
                // other value goes through String.valueOf, so a number 3 arrives as "3".
                String p0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                return MFEApollo.getApolloParams(p0);
            case "isAllow":
                String p1 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                return MFEApollo.isAllow(p1);
            case "getParam":
                String p2 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String p3 = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                // The default value keeps its script form unless it is a string that HMGsonUtil
                // reports as JSON object or array text; only such strings are parsed, so "abc" or
                // a number passes through unchanged.
                Object p4 = args.length > 2 ? args[2] : null;
                if (p4 instanceof String) {
                    String json = (String) p4;
                    if (HMGsonUtil.isJsonObject(json) || HMGsonUtil.isJsonArray(json)) {
                        p4 = HMGsonUtil.fromJson(json, new TypeToken<Object>() {
                        }.getType());
                    }
                }
                return MFEApollo.getParam(p2, p3, p4);
            // Unrecognised method names return null instead of throwing.
            default:
                return null;
        }
    }

    @Override
    public String getName() {
        return "MFEApollo";
    }
}
