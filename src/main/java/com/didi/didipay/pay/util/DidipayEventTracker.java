package com.didi.didipay.pay.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

/** Reports the pay pages' events: to the host's tracker when one is set, else to Omega. */
public final class DidipayEventTracker {

    private static IEventTracker sTracker;

    private DidipayEventTracker() {
    }

    public static void setTracker(IEventTracker tracker) {
        sTracker = tracker;
    }

    public static void trackEvent(String name, Map<String, Object> attrs) {
        // A host tracker replaces Omega entirely; setting it back to null reports to Omega again.
        if (sTracker != null) {
            sTracker.trackEvent(name, attrs);
        } else {
            Omega.trackEvent(name, attrs);
        }
    }
}
