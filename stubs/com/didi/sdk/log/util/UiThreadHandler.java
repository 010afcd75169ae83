/*
 * Stand-in for the host SDK's UI-thread helper (its log.util package has no sources here): posts
 * work to the main thread.
 */
package com.didi.sdk.log.util;

import android.os.Handler;
import android.os.Looper;

public class UiThreadHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static boolean post(Runnable runnable) {
        return HANDLER.post(runnable);
    }
}
