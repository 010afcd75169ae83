package com.didi.nav.driving.common.util;

import android.util.Log;

/**
 * Log of the map pages (platform log).
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        // A null msg is logged as the text "null".
        Log.e(tag, String.valueOf(msg));
    }
}
