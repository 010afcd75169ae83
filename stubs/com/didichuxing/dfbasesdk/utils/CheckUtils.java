/*
 * Stand-in for the face base SDK's assertion helper: logs a broken expectation.
 */
package com.didichuxing.dfbasesdk.utils;

public class CheckUtils {

    public static void checkAssert(boolean condition, String message) {
        if (!condition) {
            LogUtils.e("assert failed: " + message);
        }
    }
}
