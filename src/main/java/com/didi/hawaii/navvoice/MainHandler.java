/*
 * Static helpers that run or queue Runnables on the main thread through one Handler bound to the
 * main Looper; a null runnable or a negative delay is ignored rather than posted.
 */
package com.didi.hawaii.navvoice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程 Handler 工具
 */
public class MainHandler {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Looper getLooper() {
        return MAIN_HANDLER.getLooper();
    }

    public static void run(Runnable runnable) {
        if (null != runnable) {
            // On the main thread already, so the runnable runs synchronously before run returns
            // instead of waiting in the queue behind other messages.
            if (Looper.myLooper() == MAIN_HANDLER.getLooper()) {
                runnable.run();
                return;
            }
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        if (null != runnable) {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (null != runnable && delayMillis >= 0) {
            MAIN_HANDLER.postDelayed(runnable, delayMillis);
        }
    }

    public static void postDelayed(int what, Runnable runnable, long delayMillis) {
        if (null != runnable && delayMillis >= 0) {
            // Wrapping the runnable in a Message lets it carry a what code, so
            // removeCallbacks(int) can cancel it by that code alone.
            Message message = Message.obtain(MAIN_HANDLER, runnable);
            message.what = what;
            MAIN_HANDLER.sendMessageDelayed(message, delayMillis);
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        MAIN_HANDLER.removeCallbacks(runnable);
    }

    public static void removeCallbacks(int what) {
        MAIN_HANDLER.removeMessages(what);
    }
}
