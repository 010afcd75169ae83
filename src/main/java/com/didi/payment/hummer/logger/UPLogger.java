/*
 * Gives Hummer scripts static logging methods, each forwarding to PayLogUtils at one level:
 * verbose, debug, info, warn or error. Every entry is logged under tag "HummerBase" and module
 * "UPLogger". The message is the event name, then "||", then the params map serialized to JSON.
 */
package com.didi.payment.hummer.logger;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.payment.base.utils.PayLogUtils;
import com.google.gson.Gson;

import java.util.Map;

@Component("UPLogger")
public class UPLogger {

    private static final String MODULE = "UPLogger";
    /**
     * One Gson instance is shared by all the logging methods. A null params map serializes to
     * "null".
     */
    private static final Gson gson = new Gson();

    public UPLogger() {
        // Throws on construction, so only the static methods are usable.
        throw new RuntimeException(this.getClass().getSimpleName() + " should not be instantiated");
    }

    @JsMethod("traceEvent")
    public static void traceEvent(String eventName, Map<String, Object> params) {
        // eventName "pay" with params {k=v} logs "pay||{\"k\":\"v\"}". A null eventName prints as
        // "null" through string concatenation.
        PayLogUtils.v("HummerBase", MODULE, eventName + "||" + gson.toJson(params));
    }

    @JsMethod("debugEvent")
    public static void debugEvent(String eventName, Map<String, Object> params) {
        PayLogUtils.d("HummerBase", MODULE, eventName + "||" + gson.toJson(params));
    }

    @JsMethod("infoEvent")
    public static void infoEvent(String eventName, Map<String, Object> params) {
        PayLogUtils.i("HummerBase", MODULE, eventName + "||" + gson.toJson(params));
    }

    @JsMethod("warnEvent")
    public static void warnEvent(String eventName, Map<String, Object> params) {
        PayLogUtils.w("HummerBase", MODULE, eventName + "||" + gson.toJson(params));
    }

    @JsMethod("errorEvent")
    public static void errorEvent(String eventName, Map<String, Object> params) {
        PayLogUtils.e("HummerBase", MODULE, eventName + "||" + gson.toJson(params));
    }

    @JsMethod("setLogType")
    public static void setLogType(int logType) {

    }

}
