package com.didi.universal.pay.sdk.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * Analytics events of the universal pay entries.
 */
public class OmegaUtils {

    public static void trackEvent(String eventId) {
        // The event id is passed through unchanged, with no attributes attached.
        OmegaSDK.trackEvent(eventId);
    }
}
