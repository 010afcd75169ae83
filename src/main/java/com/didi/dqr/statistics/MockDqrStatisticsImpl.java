/*
 * Stands in for a real tracker by logging each event id, and on API level N or later, when data is
 * non-null, each key and value of its map.
 */
package com.didi.dqr.statistics;

import android.os.Build;
import android.util.Log;

import java.util.Map;

public class MockDqrStatisticsImpl implements IDqrStatistics {

    private static final String TAG = "DQR_MOCK";

    @Override
    public void trackEvent(String eventId, Map<String, Object> data) {
        Log.i(TAG, "trackEvent: " + eventId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && data != null) {
            data.forEach((key, value) -> {
                Log.i(TAG, key + " : " + value);
            });
        }
    }
}
