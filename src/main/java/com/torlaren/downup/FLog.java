package com.torlaren.downup;

import android.util.Log;

/**
 * Debug log of the transfer library.
 */
public final class FLog {
    private FLog() {
    }

    /**
     * Writes in every build; unlike LogHelper, nothing here gates on a debug flag.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
