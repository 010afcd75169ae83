package com.didi.sdk.messagecenter.util;

import android.util.Log;

/**
 * Log lines of the message center.
 */
final class MLog {

    private static final String TAG = "MessageCenter";

    private MLog() {
    }

    static void i(String message) {
        // Log rejects a null message; valueOf logs it as "null".
        Log.i(TAG, String.valueOf(message));
    }
}
