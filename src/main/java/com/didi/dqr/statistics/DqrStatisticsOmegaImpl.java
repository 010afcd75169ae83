/*
 * Forwards each tracking event to OmegaSDK only when the toggle named dqr_global_feature_switch
 * allows it, and otherwise just logs the event id as disallowed.
 */
package com.didi.dqr.statistics;

import android.util.Log;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

public class DqrStatisticsOmegaImpl implements IDqrStatistics {
    private static final String TAG = "Omega_DQR";

    @Override
    public void trackEvent(String eventId, Map<String, Object> eventData) {
        if (Apollo.getToggle("dqr_global_feature_switch").allow()) {
            OmegaSDK.trackEvent(eventId, eventData);
        } else {
            Log.i(TAG, "trackEvent: " + eventId + ", Disallowed.");
        }
    }
}
