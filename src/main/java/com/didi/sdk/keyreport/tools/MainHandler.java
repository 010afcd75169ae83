/*
 * Routes work onto the main (UI) thread through one static Handler bound to the main looper, so
 * any thread can schedule UI work. run executes immediately when already on the main thread and
 * queues otherwise, while post always queues. The postDelayed overload that takes a what tag pairs
 * with removeCallbacks(int), so a group of delayed tasks can be cancelled by tag instead of by
 * Runnable instance.
 */
package com.didi.sdk.keyreport.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainHandler {

    /**
     * Created at class load; Looper.getMainLooper() works from any thread, so the first caller's
     * thread does not matter.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 获取主线程的Looper
     */
    public static Looper getLooper() {
        return MAIN_HANDLER.getLooper();
    }

    /**
     * 在主线程中执行某个任务
     */
    public static void run(Runnable runnable) {
        if (runnable != null) {
            // On the main thread the task finishes before run returns. From other threads, run
            // returns at once and the task executes later.
            if (Looper.myLooper() == MAIN_HANDLER.getLooper()) {
                runnable.run();
            } else {
                MAIN_HANDLER.post(runnable);
            }
        }
    }

    /**
     * 发送post消息到主线程执行
     */
    public static void post(Runnable runnable) {
        if (runnable != null) {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * 发送指定延迟执行主线程任务
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        // Null runnables and negative delays are dropped silently, without an error.
        if (runnable != null && delayMillis >= 0) {
            MAIN_HANDLER.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * 发送指定延迟任务，消息带有指定的what，可通过what清除
     */
    public static void postDelayed(int what, Runnable runnable, long delayMillis) {
        if (runnable != null && delayMillis >= 0) {
            // A message obtained with a callback runs the Runnable when dispatched; the what value
            // is set only so removeMessages can later find it.
            Message message = Message.obtain(MAIN_HANDLER, runnable);
            message.what = what;
            MAIN_HANDLER.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * 按照runnable的实例来清除主线程消息中的任务
     */
    public static void removeCallbacks(Runnable runnable) {
        // Only pending posts of this same instance are removed; a task that is already running is
        // not interrupted.
        MAIN_HANDLER.removeCallbacks(runnable);
    }

    /**
     * 按照传入的what来清除消息
     */
    public static void removeCallbacks(int what) {
        MAIN_HANDLER.removeMessages(what);
    }
}
