/*
 * Routes five tracking calls from script on the MFETracker component to the static methods of
 * MFETracker, converting each loose argument into the parameter type those methods declare.
 * Strings use the null-preserving String.valueOf rule, maps arrive as JSON text, numbers are
 * narrowed from any Number, and the free-form header, extras and error arguments are parsed only
 * when they hold JSON object or array text. Every branch returns null.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class MFETracker$$Invoker extends BaseInvoker<MFETracker> {

    @Override
    protected MFETracker createInstance(JSValue jsValue, Object[] args) {
        return new MFETracker();
    }

    @Override
    protected Object invoke(MFETracker instance, String methodName, Object[] args) {
        switch (methodName) {
            case "trackEvent":
                String p0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String p1 = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                java.util.Map<String, Object> p2 = args.length > 2 && args[2] != null ? HMGsonUtil.fromJson((String) args[2], new TypeToken<java.util.Map<String, Object>>() {
                }.getType()) : null;
                MFETracker.trackEvent(p0, p1, p2);
                return null;
            case "trackRequest":
                String p3 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String p4 = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                String p5 = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null;
                // Header and extras keep their script value unless it is a string that HMGsonUtil
                // reports as JSON object or array text, which is parsed with the Object type
                // token. A missing slot gives null; other strings and non-string values pass
                // through as they are.
                Object p6 = args.length > 3 ? args[3] : null;
                if (p6 instanceof String) {
                    String json = (String) p6;
                    if (HMGsonUtil.isJsonObject(json) || HMGsonUtil.isJsonArray(json)) {
                        p6 = HMGsonUtil.fromJson(json, new TypeToken<Object>() {
                        }.getType());
                    }
                }
                Object p7 = args.length > 4 ? args[4] : null;
                if (p7 instanceof String) {
                    String json = (String) p7;
                    if (HMGsonUtil.isJsonObject(json) || HMGsonUtil.isJsonArray(json)) {
                        p7 = HMGsonUtil.fromJson(json, new TypeToken<Object>() {
                        }.getType());
                    }
                }
                // Start and end times are read with longValue, so a large value such as
                // 1500000000000 is kept whole instead of overflowing an int; a missing or null
                // slot becomes 0L. The result code uses intValue, so 200.0 becomes 200.
                long p8 = args.length > 5 && args[5] != null ? ((Number) args[5]).longValue() : 0L;
                long p9 = args.length > 6 && args[6] != null ? ((Number) args[6]).longValue() : 0L;
                int p10 = args.length > 7 && args[7] != null ? ((Number) args[7]).intValue() : 0;
                MFETracker.trackRequest(p3, p4, p5, p6, p7, p8, p9, p10);
                return null;
            case "trackError":
                String p11 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String p12 = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                // The error stays null when fewer than three arguments were passed. Otherwise JSON
                // object or array text is parsed with the Exception type token, and the value is
                // then cast to Exception, so apart from null the third argument has to end up as
                // an Exception.
                Exception p13 = null;
                if (args.length > 2) {
                    Object error = args[2];
                    if (error instanceof String) {
                        String json = (String) error;
                        if (HMGsonUtil.isJsonObject(json) || HMGsonUtil.isJsonArray(json)) {
                            error = HMGsonUtil.fromJson(json, new TypeToken<Exception>() {
                            }.getType());
                        }
                    }
                    p13 = (Exception) error;
                }
                java.util.Map<String, Object> p14 = args.length > 3 && args[3] != null ? HMGsonUtil.fromJson((String) args[3], new TypeToken<java.util.Map<String, Object>>() {
                }.getType()) : null;
                MFETracker.trackError(p11, p12, p13, p14);
                return null;
            case "trackRaven":
                String p15 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String p16 = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                java.util.Map<String, Object> p17 = args.length > 2 && args[2] != null ? HMGsonUtil.fromJson((String) args[2], new TypeToken<java.util.Map<String, Object>>() {
                }.getType()) : null;
                MFETracker.trackRaven(p15, p16, p17);
                return null;
            // clearPool takes only the page string; a missing or null argument passes null.
            case "clearPool":
                String p18 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                MFETracker.clearPool(p18);
                return null;
            default:
                return null;
        }
    }

    @Override
    public String getName() {
        return "MFETracker";
    }
}
