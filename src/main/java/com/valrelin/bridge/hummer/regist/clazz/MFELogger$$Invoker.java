/*
 * Routes script calls on the MFELogger component to the static logging methods of MFELogger by
 * name. The five event methods share one argument shape: a name string, then a map that arrives as
 * JSON text and is parsed with a Gson type token. setLogType takes a number instead. Every branch
 * returns null, so script gets no value back from these calls.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class MFELogger$$Invoker extends BaseInvoker<MFELogger> {

    @Override
    protected MFELogger createInstance(JSValue jsValue, Object[] args) {
        return new MFELogger();
    }

    @Override
    protected Object invoke(MFELogger instance, String methodName, Object[] args) {
        switch (methodName) {
            // The event name uses the same null rule as the other string arguments: absent or null
            // stays null, anything else goes through String.valueOf.
            case "traceEvent":
                String p0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // The second argument must be a JSON string; it is parsed into a Map<String,
                // Object>, and when it is absent or null the logger receives a null map.
                java.util.Map<String, Object> p1 = args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<java.util.Map<String, Object>>() {
                }.getType()) : null;
                MFELogger.traceEvent(p0, p1);
                return null;
            case "debugEvent":
                String p2 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                java.util.Map<String, Object> p3 = args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<java.util.Map<String, Object>>() {
                }.getType()) : null;
                MFELogger.debugEvent(p2, p3);
                return null;
            case "infoEvent":
                String p4 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                java.util.Map<String, Object> p5 = args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<java.util.Map<String, Object>>() {
                }.getType()) : null;
                MFELogger.infoEvent(p4, p5);
                return null;
            case "warnEvent":
                String p6 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                java.util.Map<String, Object> p7 = args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<java.util.Map<String, Object>>() {
                }.getType()) : null;
                MFELogger.warnEvent(p6, p7);
                return null;
            case "errorEvent":
                String p8 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                java.util.Map<String, Object> p9 = args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<java.util.Map<String, Object>>() {
                }.getType()) : null;
                MFELogger.errorEvent(p8, p9);
                return null;
            case "setLogType":
                // Any numeric script value is narrowed with intValue, so 2.9 becomes 2; a missing
                // or null argument becomes 0.
                int p10 = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                MFELogger.setLogType(p10);
                return null;
            // Unrecognised method names are ignored and return null.
            default:
                return null;
        }
    }

    @Override
    public String getName() {
        return "MFELogger";
    }
}
