package com.didi.universal.pay.sdk.util;

import android.util.Log;

/**
 * Log lines of the universal pay SDK.
 */
public class LogUtil {

    public static void fi(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.i(tag, String.valueOf(msg));
    }
}
