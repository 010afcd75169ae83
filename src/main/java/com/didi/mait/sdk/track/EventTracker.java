/*
 * Keeps one Tracker per app id in a process-wide concurrent map and forwards each event for an app
 * id to that tracker. Events for an app id with no registered tracker are dropped silently.
 */
package com.didi.mait.sdk.track;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventTracker {

    private static Map<String, Tracker> trackerMap = new ConcurrentHashMap();

    public interface Tracker {
        void onEvent(String eventName, Map<String, Object> arguments);
    }

    public static void addEventTracker(String appId, Tracker tracker) {
        // The first registration for an app id wins; later calls for the same id, and null
        // trackers, are ignored.
        if (trackerMap.containsKey(appId) || tracker == null) {
            return;
        }
        trackerMap.put(appId, tracker);
    }

    public static void trackEvent(String appId, String eventName, Map<String, Object> arguments) {
        Tracker tracker = trackerMap.get(appId);
        if (tracker != null) {
            tracker.onEvent(eventName, arguments);
        }
    }
}
