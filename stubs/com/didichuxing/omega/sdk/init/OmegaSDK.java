/*
 * Stand-in for the Omega analytics SDK: events are kept in memory (latest last) and never sent.
 */
package com.didichuxing.omega.sdk.init;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OmegaSDK {

    private static final List<Map.Entry<String, Map<String, Object>>> EVENTS =
            Collections.synchronizedList(new ArrayList<>());

    private OmegaSDK() {
    }

    public static void trackEvent(String eventId) {
        trackEvent(eventId, null);
    }

    public static void trackEvent(String eventId, Map<String, Object> attrs) {
        Map<String, Object> copy = attrs == null ? new HashMap<>() : new HashMap<>(attrs);
        EVENTS.add(new java.util.AbstractMap.SimpleImmutableEntry<>(eventId, copy));
    }

    /** The events tracked so far, oldest first. */
    public static List<Map.Entry<String, Map<String, Object>>> trackedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
