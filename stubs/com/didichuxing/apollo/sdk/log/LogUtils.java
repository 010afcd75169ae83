/*
 * Stand-in for the Apollo toggle SDK (package com.didichuxing.apollo.sdk.log has no first-commit source): written from the app's callers.
 */
package com.didichuxing.apollo.sdk.log;

import android.util.Log;

/**
 * Debug lines of the toggle SDK.
 */
public final class LogUtils {

    private static final String TAG = "Apollo";

    private LogUtils() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
