package com.garmetro.charge.utils;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garmetro.charge.launch.PrivacyUtils;

import java.util.Map;

/**
 * The app's analytics events, sent through Omega only after the user has agreed to the privacy
 * policy.
 */
public class OmegaUtils {

    public static void trackEvent(String eventId) {
        trackEvent(eventId, null);
    }

    public static void trackEvent(String eventId, Map<String, Object> params) {
        if (!PrivacyUtils.isAuthorization()) {
            return;
        }
        OmegaSDK.trackEvent(eventId, params);
    }
}
