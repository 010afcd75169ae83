/*
 * Polls the supplied IApollo by calling checkUpdate at a fixed interval on a background thread,
 * through one process-wide instance. startup and shutdown drive a scheduled thread pool, while
 * _startup and _shutdown do the same with a Timer. mIsRunning is shared by both paths: each tick
 * checks it, so a tick that fires after shutdown does nothing.
 */
package com.didichuxing.apollo.sdk;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ApolloLooper {
    private static volatile ApolloLooper sInstance;
    private IApollo mApollo;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private ScheduledThreadPoolExecutor mScheduledThreadPoolExecutor;
    /**
     * The lowest allowed interval is 5 seconds and the default is 15 minutes, both in
     * milliseconds.
     */
    private static final long INTERVAL_MIN = 5 * 1000;
    private static final long INTERVAL_DEFAULT = 15 * 60 * 1000;
    private long mInterval = INTERVAL_DEFAULT;
    private volatile boolean mIsRunning = false;

    private ApolloLooper(IApollo apollo) {
        this.mApollo = apollo;
    }

    /**
     * Only the IApollo from the first call is kept, and later arguments are ignored.
     */
    public static ApolloLooper getInstance(IApollo apollo) {
        if (sInstance == null) {
            synchronized (ApolloLooper.class) {
                if (sInstance == null) {
                    sInstance = new ApolloLooper(apollo);
                }
            }
        }
        return sInstance;
    }

    synchronized private void _startup() {
        if (mIsRunning) {
            return;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (!mIsRunning) {
                    return;
                }
                if (mApollo != null) {
                    mApollo.checkUpdate();
                }
            }
        };
        // Timer.schedule repeats with a fixed delay measured from the end of each run.
        mTimer.schedule(mTimerTask, mInterval, mInterval);
        mIsRunning = true;
    }

    synchronized private void _shutdown() {
        this.mIsRunning = false;
        if (this.mTimerTask != null) {
            this.mTimerTask.cancel();
        }
    }

    synchronized public void startup() {
        if (mIsRunning) {
            return;
        }
        // Any live pool is stopped before a new one is made, so a restart never leaves two pollers
        // running.
        if (mScheduledThreadPoolExecutor != null && !mScheduledThreadPoolExecutor.isShutdown()) {
            mScheduledThreadPoolExecutor.shutdownNow();
        }
        this.mScheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(5);
        final Runnable beeper = new Runnable() {
            public void run() {
                if (!mIsRunning) {
                    return;
                }
                if (mApollo != null) {
                    mApollo.checkUpdate();
                }
            }
        };
        // The first check waits one full interval, so with the default it comes 15 minutes after
        // startup.
        this.mScheduledThreadPoolExecutor.scheduleAtFixedRate(beeper, mInterval, mInterval, TimeUnit.MILLISECONDS);
        this.mIsRunning = true;
    }

    synchronized public void shutdown() {
        this.mIsRunning = false;
        if (this.mScheduledThreadPoolExecutor != null) {
            this.mScheduledThreadPoolExecutor.shutdownNow();
        }
    }

    public void setInterval(long interval) {
        // For example, 2000 becomes 5000. The new value only applies at the next startup.
        this.mInterval = interval >= INTERVAL_MIN ? interval : INTERVAL_MIN;
    }

}
