/*
 * Stand-in for the function library (package com.valrelin.function.logger has no first-commit source): written from the app's callers.
 */
package com.valrelin.function.logger;

import android.util.Log;

/** Log lines of the pay/MFE modules: "[module] message" under the tag. */
public class PayLogUtil {

    private static String line(String module, String msg) {
        return module == null ? String.valueOf(msg) : "[" + module + "] " + msg;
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
