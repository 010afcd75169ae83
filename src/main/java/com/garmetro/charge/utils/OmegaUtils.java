package com.garmetro.charge.utils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

/**
 * The app's analytics events, sent through Omega. Omega itself holds the user's consent state
 * (PrivacyUtils.onLaunch/onLogin/onLogout).
 */
public class OmegaUtils {

    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    /**
     * params are passed to Omega unchanged. There is no consent check here.
     */
    public static void trackEvent(String eventId, Map<String, Object> params) {
        OmegaSDK.trackEvent(eventId, params);
    }
}
