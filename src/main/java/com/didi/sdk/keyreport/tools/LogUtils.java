/*
 * Forwards to android.util.Log at debug, warning and error level after expanding the message with
 * its arguments; the overloads that take a throwable attach it to the entry.
 */
package com.didi.sdk.keyreport.tools;

import android.util.Log;

import java.util.Locale;

/** Log of the one-key report SDK; messages are String.format patterns. */
public final class LogUtils {
    private LogUtils() {
    }

    /**
     * Without arguments msg is logged untouched, so a bare % is harmless. Locale.US fixes the
     * number format. A pattern that fails, such as "x %q" with 5, logs the raw text instead of
     * throwing.
     */
    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(Locale.US, msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void w(String tag, Throwable e, String msg, Object... args) {
        Log.w(tag, format(msg, args), e);
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void e(String tag, Throwable e, String msg, Object... args) {
        Log.e(tag, format(msg, args), e);
    }
}
