package com.didi.mait.sdk.utils;

import java.util.concurrent.ExecutorService;

/** Runs work on an executor; an exception in the work is logged instead of lost silently. */
public class SafeThread {

    private static final String TAG = "SafeThread";

    /**
     * The Future that submit returns is dropped, so without this catch an exception would stay
     * unseen inside it.
     */
    public static void submit(ExecutorService executor, Runnable runnable) {
        executor.submit(() -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                LogUtil.e(TAG, "task failed: " + t);
            }
        });
    }
}
