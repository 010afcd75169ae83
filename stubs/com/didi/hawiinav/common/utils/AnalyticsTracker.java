/*
 * Stand-in for the navigation engine's event tracker: events go to the analytics SDK (Omega).
 */
package com.didi.hawiinav.common.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackEvent(String eventId, Map<String, Object> attrs) {
        Omega.trackEvent(eventId, attrs);
    }
}
