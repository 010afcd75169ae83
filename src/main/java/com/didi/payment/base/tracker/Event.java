/*
 * Builds an analytics event by collecting attributes into a map through chained calls, then hands
 * the event id and that map to the Omega SDK when track() is called.
 */
package com.didi.payment.base.tracker;

import android.text.TextUtils;

import com.didi.payment.base.utils.PayLogUtils;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private Map<String, Object> attrs = new HashMap<>();
    private String eventId;

    protected Event(String eventId) {
        this.eventId = eventId;
    }

    public Event module(String module) {
        // Modules and sub-events are stored under short fixed attribute keys, so they travel in
        // the same map as the other attributes.
        return attr("pmn", module);
    }

    public Event subEvent(String subEvent) {
        return attr("se", subEvent);
    }

    public Event attr(String key, Object value) {
        // A null key or null value is dropped silently rather than stored.
        if (key != null && value != null) {
            attrs.put(key, value);
        }
        return this;
    }

    public Event attr(String key, boolean value) {
        // Booleans are stored as 1 or 0.
        attrs.put(key, value ? 1 : 0);
        return this;
    }

    public Event attrs(Map<String, Object> payload) {
        if (payload != null) {
            attrs.putAll(payload);
        }
        return this;
    }

    public void track() {
        // An empty or null event id sends nothing.
        if (TextUtils.isEmpty(eventId)) return;
        // When the SDK is not initialized this only logs a warning; the event is still passed on.
        if (!OmegaConfig.IS_INIT) {
            PayLogUtils.w("PayBase", "PayTracker", "Omega not init.");
        }
        OmegaSDK.trackEvent(eventId, attrs);
    }
}
