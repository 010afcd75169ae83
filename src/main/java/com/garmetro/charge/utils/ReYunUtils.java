package com.garmetro.charge.utils;

import com.garmetro.charge.launch.PrivacyUtils;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONObject;

/**
 * Ad-attribution events (launch, login, order) for the Reyun tracking SDK, sent only after
 * privacy consent.
 */
public class ReYunUtils {

    public enum ReYunAction {
        LAUNCH, LOGIN, ORDER
    }

    public static void onEvent(ReYunAction action, JSONObject params) {
        // Nothing is sent before consent or when no action is given.
        if (!PrivacyUtils.isAuthorization() || action == null) {
            return;
        }
        // The event name is the lower-case action name, so LOGIN is sent as "login". Null params
        // are sent as an empty object.
        Tracking.setEvent(action.name().toLowerCase(), params == null ? new JSONObject() : params);
    }
}
