/*
 * Exposes a single static JS method that sends each event to two tracking sinks: the payment
 * tracker, which gets an empty map in place of null params, and the Raven SDK under a fixed id,
 * which gets params unchanged.
 */
package com.didi.payment.hummer.tracker;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供通用打点的功能
 */
@Component(value = "UPTracker")
public class UPTracker {

    private static final String MODULE = "UPTracker";

    public UPTracker() {
        // The constructor always throws, so the class is used only through its static method.
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    @JsMethod("trackEvent")
    public static void trackEvent(String event, Map<String, Object> params) {
        PayTracker.getTracker().trackEvent(event, params == null ? new HashMap<String, Object>() : params);
        //业务线打点
        RavenSdk.getInstance().trackEvent("1190", event, params);
    }
}
