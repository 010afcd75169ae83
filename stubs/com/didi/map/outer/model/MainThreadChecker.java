/*
 * Stand-in for the map SDK's thread check: logs a call made off the main thread.
 */
package com.didi.map.outer.model;

import android.os.Looper;
import android.util.Log;

public final class MainThreadChecker {
    private MainThreadChecker() {
    }

    public static void checkMainThread(String tag) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.w(tag, "called off the main thread", new Throwable());
        }
    }
}
