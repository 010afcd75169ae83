/*
 * Thin wrappers over android.util.Log that tag each info and error line with Constants.LOG_TAG.
 */
package com.didichuxing.afanty.common.utils;

import android.util.Log;

public class OLog {

    public static void i(String msg) {
        Log.i(Constants.LOG_TAG, msg);
    }

    public static void e(String msg) {
        Log.e(Constants.LOG_TAG, msg);
    }
}
