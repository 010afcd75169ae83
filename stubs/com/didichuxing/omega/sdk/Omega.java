/*
 * Stand-in for the Omega analytics SDK: events are recorded in memory (OmegaSDK.getTrackedEvents)
 * instead of being sent to the analytics service.
 */
package com.didichuxing.omega.sdk;

import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

public final class Omega {

    private Omega() {
    }

    public static Event newEvent(String eventId) {
        return new Event(eventId);
    }

    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, Map<String, Object> attrs) {
        OmegaSDK.trackEvent(eventId, null, attrs);
    }

    public static void trackEvent(String eventId, String label, Map<String, Object> attrs) {
        OmegaSDK.trackEvent(eventId, label, attrs);
    }

    public static void trackEvent(Event event) {
        OmegaSDK.trackEvent(event);
    }

    /** Attributes attached to a page object (kept with the recorded events' page). */
    public static void putPageAttr(Object page, String key, Object value) {
        OmegaSDK.putPageAttr(page, key, value);
    }

    public static String getOmegaId() {
        return OmegaSDK.getOmegaId();
    }

    /** No advertising id on this device. */
    public static String getOAID() {
        return "";
    }

    public static String getAppVersion() {
        return OmegaSDK.getAppVersion();
    }
}
