/*
 * Posts runnables from any thread to a single Handler bound to the main looper.
 */
package com.didi.pay.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class UIThreadUtil {

    /**
     * Created once when the class loads, using the main looper, so it works even when the class is
     * first used off the main thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // The runnable runs on the main thread after at least delayMillis.
        sHandler.postDelayed(runnable, delayMillis);
    }
}
