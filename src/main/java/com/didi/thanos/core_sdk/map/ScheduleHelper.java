package com.didi.thanos.core_sdk.map;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short jobs (file I/O, image requests) off the caller's thread, one after another.
 */
public class ScheduleHelper {
    private static final ScheduleHelper INSTANCE = new ScheduleHelper();

    /**
     * One thread runs the jobs in submission order. It is a daemon thread, so it never keeps the
     * process alive on its own.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "thanos-schedule");
        thread.setDaemon(true);
        return thread;
    });

    public static ScheduleHelper getInstance() {
        return INSTANCE;
    }

    public void schedule(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
