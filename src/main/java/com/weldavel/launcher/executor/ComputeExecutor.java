/*
 * Shares one fixed pool with one thread per core and at least two threads: 1 core gives 2 threads,
 * 8 cores give 8.
 */
package com.weldavel.launcher.executor;

import java.util.concurrent.ExecutorService;

/**
 * Runs CPU-bound tasks on a pool as wide as the machine.
 */
public class ComputeExecutor implements TaskExecutor {

    private static final ComputeExecutor INSTANCE = new ComputeExecutor();

    private final ExecutorService mService = java.util.concurrent.Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static ComputeExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        mService.execute(runnable);
    }

    @Override
    public void shutdown() {
        // This affects every user of the singleton; later execute calls are rejected, while tasks
        // already queued still run.
        mService.shutdown();
    }
}
