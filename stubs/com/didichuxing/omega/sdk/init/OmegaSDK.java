/*
 * Stand-in for the Omega analytics SDK: events are kept in memory (no upload).
 */
package com.didichuxing.omega.sdk.init;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OmegaSDK {

    private static final List<Map<String, Object>> EVENTS = Collections.synchronizedList(new ArrayList<>());

    public static void trackEvent(String eventId) {
        trackEvent(eventId, null);
    }

    public static void trackEvent(String eventId, Map<String, Object> attrs) {
        Map<String, Object> event = new HashMap<>();
        if (attrs != null) {
            event.putAll(attrs);
        }
        event.put("event_id", eventId);
        EVENTS.add(event);
    }

    /** Events tracked so far, oldest first. */
    public static List<Map<String, Object>> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
