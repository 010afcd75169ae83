/*
 * Logging stub whose d method ignores both arguments and always returns 0.
 */
package com.didi.security.wireless.adapter;

class LogUtils {

    static int d(String tag, String message) {
        return 0;
    }
}
