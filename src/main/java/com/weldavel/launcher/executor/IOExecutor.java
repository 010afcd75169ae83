/*
 * Shares one cached pool that starts a new thread whenever none is idle, with no upper bound, and
 * reuses idle threads.
 */
package com.weldavel.launcher.executor;

import java.util.concurrent.ExecutorService;

/**
 * Runs blocking tasks on a cached thread pool.
 */
public class IOExecutor implements TaskExecutor {

    private static final IOExecutor INSTANCE = new IOExecutor();

    private final ExecutorService mService = java.util.concurrent.Executors.newCachedThreadPool();

    public static IOExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        mService.execute(runnable);
    }

    @Override
    public void shutdown() {
        // All callers share this pool, so once it is shut down new tasks are rejected.
        mService.shutdown();
    }
}
