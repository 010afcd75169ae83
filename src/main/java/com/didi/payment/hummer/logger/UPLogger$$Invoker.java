/*
 * Routes calls from Hummer scripts to UPLogger's static logging methods, choosing the target by
 * method name. Arguments arrive as an Object array: the first becomes the event name as a string,
 * and the second is a JSON string parsed into a map. A missing or null argument becomes null, or 0
 * for the integer argument. An unknown method name matches no case, and every call returns null.
 */
package com.didi.payment.hummer.logger;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * UPLogger 组件对应的调用器
 */
public class UPLogger$$Invoker extends BaseInvoker<UPLogger> {

    @Override
    public String getName() {
        // Matches the @Component value declared on UPLogger.
        return "UPLogger";
    }

    @Override
    protected UPLogger createInstance(JSValue jsValue, Object[] args) {
        return new UPLogger();
    }

    @Override
    protected Object invoke(UPLogger uPLogger, String methodName, Object[] args) {
        switch (methodName) {
            case "traceEvent":
                // For args {"pay", "{\"k\":\"v\"}"} this passes eventName "pay" and a map {k=v}.
                // The second argument is cast to String, so a non-null non-string value throws
                // ClassCastException before logging.
                UPLogger.traceEvent(
                        args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<Map<String, Object>>(){}.getType()) : null
                );
                break;
            // Argument handling is identical to traceEvent; only the target method, and so the log
            // level, differs.
            case "debugEvent":
                UPLogger.debugEvent(
                        args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<Map<String, Object>>(){}.getType()) : null
                );
                break;
            case "infoEvent":
                UPLogger.infoEvent(
                        args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<Map<String, Object>>(){}.getType()) : null
                );
                break;
            case "warnEvent":
                UPLogger.warnEvent(
                        args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<Map<String, Object>>(){}.getType()) : null
                );
                break;
            case "errorEvent":
                UPLogger.errorEvent(
                        args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<Map<String, Object>>(){}.getType()) : null
                );
                break;
            case "setLogType":
                UPLogger.setLogType(
                        args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0
                );
                break;
        }
        // All target methods are void, so nothing is returned to the script.
        return null;
    }
}
