/*
 * Forwards info and debug messages unchanged to android.util.Log under the given tag.
 */
package com.didi.sdk.payment.util;

import android.util.Log;

@Deprecated
public class LogUtil {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
    
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
