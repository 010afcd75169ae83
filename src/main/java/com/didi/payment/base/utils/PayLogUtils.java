/*
 * Writes Android log lines at each level and puts the module in brackets before the message, so
 * one module's lines can be filtered under a shared tag.
 */
package com.didi.payment.base.utils;

import android.util.Log;

/**
 * Pay log lines: "[module] message" under the given tag.
 */
public class PayLogUtils {

    private static String line(String module, String msg) {
        // Module "card" and message "bind ok" give "[card] bind ok"; a null part is printed as
        // "null".
        return "[" + module + "] " + msg;
    }

    public static void v(String tag, String module, String msg) {
        Log.v(tag, line(module, msg));
    }

    public static void d(String tag, String module, String msg) {
        Log.d(tag, line(module, msg));
    }

    public static void i(String tag, String module, String msg) {
        Log.i(tag, line(module, msg));
    }

    public static void w(String tag, String module, String msg) {
        Log.w(tag, line(module, msg));
    }

    public static void e(String tag, String module, String msg) {
        Log.e(tag, line(module, msg));
    }

    public static void e(String tag, String module, String msg, Throwable throwable) {
        Log.e(tag, line(module, msg), throwable);
    }
}
