/*
 * Stand-in for the MFE bundle loader's logger: platform verbose log.
 */
package com.valrelin.bridge.hummer.apollo.utils;

import android.util.Log;

public class LogUtil {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
