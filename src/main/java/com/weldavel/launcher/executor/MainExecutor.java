/*
 * Runs a task at once when the caller is already on the main thread, so the task finishes before
 * execute returns; otherwise the task is posted to the main looper.
 */
package com.weldavel.launcher.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class MainExecutor implements TaskExecutor {

    private static final MainExecutor INSTANCE = new MainExecutor();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static MainExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    @Override
    public void shutdown() {
        // Drops only posted tasks that have not run yet; the executor stays usable afterwards.
        mHandler.removeCallbacksAndMessages(null);
    }
}
