/*
 * Wraps one static Handler bound to the main looper so that any thread can run, post, delay or
 * cancel work on the UI thread. Null runnables are ignored, and so are negative delays. Work can
 * be cancelled by runnable or by a what code.
 */
package com.didi.nav.driving.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Simple utilities for posting a runnable to the UI thread;
 */
public class MainHandler {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Looper getLooper() {
        return MAIN_HANDLER.getLooper();
    }

    public static void run(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Comparing loopers tells whether the caller is already on the main thread; if so it runs
        // inline, with no queue delay, before run returns.
        if (Looper.myLooper() == MAIN_HANDLER.getLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        MAIN_HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delays) {
        if (runnable == null || delays < 0) {
            return;
        }
        MAIN_HANDLER.postDelayed(runnable, delays);
    }

    /**
     * Tagging the message with what lets removeCallbacks(int) cancel it later without keeping a
     * reference to the runnable.
     */
    public static void postDelayed(int what, Runnable run, long delays) {
        if (run == null || delays < 0) {
            return;
        }
        Message message = Message.obtain(MAIN_HANDLER, run);
        message.what = what;
        MAIN_HANDLER.sendMessageDelayed(message, delays);
    }

    public static void removeCallbacks(Runnable runnable) {
        MAIN_HANDLER.removeCallbacks(runnable);
    }

    public static void removeCallbacks(int what) {
        MAIN_HANDLER.removeMessages(what);
    }

}
