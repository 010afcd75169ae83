/*
 * Exposes levelled event logging and a log-type switch to script, each static method forwarding
 * its arguments unchanged to an IMFELoggerService. Before every call the method hands the current
 * mLoggerService to MFESPIUtil.load and keeps the result in that field. All six methods therefore
 * share one service reference, and the field is reassigned on each call rather than only on first
 * use.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFELoggerService;

import java.util.Map;

@Component("MFELogger")
public class MFELogger {

    /**
     * Shared by every method in this class and written on each call from the value MFESPIUtil.load
     * returns.
     */
    private static IMFELoggerService mLoggerService;

    @JsMethod("traceEvent")
    public static void traceEvent(String eventName, Map<String, Object> params) {
        mLoggerService = MFESPIUtil.load(IMFELoggerService.class, mLoggerService);
        mLoggerService.traceEvent(eventName, params);
    }

    @JsMethod("debugEvent")
    public static void debugEvent(String eventName, Map<String, Object> params) {
        mLoggerService = MFESPIUtil.load(IMFELoggerService.class, mLoggerService);
        mLoggerService.debugEvent(eventName, params);
    }

    @JsMethod("infoEvent")
    public static void infoEvent(String eventName, Map<String, Object> params) {
        mLoggerService = MFESPIUtil.load(IMFELoggerService.class, mLoggerService);
        mLoggerService.infoEvent(eventName, params);
    }

    @JsMethod("warnEvent")
    public static void warnEvent(String eventName, Map<String, Object> params) {
        mLoggerService = MFESPIUtil.load(IMFELoggerService.class, mLoggerService);
        mLoggerService.warnEvent(eventName, params);
    }

    @JsMethod("errorEvent")
    public static void errorEvent(String eventName, Map<String, Object> params) {
        mLoggerService = MFESPIUtil.load(IMFELoggerService.class, mLoggerService);
        mLoggerService.errorEvent(eventName, params);
    }

    @JsMethod("setLogType")
    public static void setLogType(int type) {
        mLoggerService = MFESPIUtil.load(IMFELoggerService.class, mLoggerService);
        mLoggerService.setLogType(type);
    }
}
