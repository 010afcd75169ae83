/*
 * Writes the IM's log lines under the single "IM" tag; string parts are joined with one space
 * between them.
 */
package com.didi.beatles.im.utils;

import android.util.Log;

/**
 * The IM's debug log: the parts of a line joined, under the "IM" tag.
 */
public class IMLog {

    private static final String TAG = "IM";

    public static void d(String... parts) {
        // A null part is written as "null".
        Log.d(TAG, String.join(" ", parts));
    }

    public static void i(String... parts) {
        Log.i(TAG, String.join(" ", parts));
    }

    public static void e(String... parts) {
        Log.e(TAG, String.join(" ", parts));
    }

    public static void e(Throwable error) {
        Log.e(TAG, "", error);
    }

    public static void e(String tag, Throwable error) {
        Log.e(TAG, tag, error);
    }

    /**
     * The tag becomes a prefix of the message, not the Android log tag.
     */
    public static void e(String tag, String message, Throwable error) {
        Log.e(TAG, tag + " " + message, error);
    }
}
