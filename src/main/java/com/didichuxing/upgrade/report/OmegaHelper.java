/*
 * An eagerly created singleton that passes upgrade events, with or without an attribute map,
 * straight to the static OmegaSDK.trackEvent calls; it keeps no state of its own.
 */
package com.didichuxing.upgrade.report;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

/**
 * Sends the upgrade SDK's events to the analytics SDK.
 */
public class OmegaHelper {

    private static final OmegaHelper INSTANCE = new OmegaHelper();

    private OmegaHelper() {
    }

    public static OmegaHelper getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    public void trackEvent(String eventId, Map<String, ?> attrs) {
        OmegaSDK.trackEvent(eventId, attrs);
    }
}
