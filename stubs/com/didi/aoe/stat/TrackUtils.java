/*
 * Stand-in for the AoE runtime's event tracking: events go to the log.
 */
package com.didi.aoe.stat;

import com.didi.aoe.library.logging.LoggerFactory;

import java.util.Map;

public final class TrackUtils {
    private TrackUtils() {
    }

    public static void report(String eventId, Map data) {
        LoggerFactory.getLogger("AoeTrack").debug(eventId + " " + data);
    }

    public static void report(String eventId, String value) {
        LoggerFactory.getLogger("AoeTrack").debug(eventId + " " + value);
    }

    public static void report(String eventId, String key, String value) {
        LoggerFactory.getLogger("AoeTrack").debug(eventId + " " + key + "=" + value);
    }
}
