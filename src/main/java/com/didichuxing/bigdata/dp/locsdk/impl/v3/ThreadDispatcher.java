package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The location SDK's background thread, which its managers post their disk work to.
 */
final class ThreadDispatcher {
    private static final WorkThread WORK = new WorkThread("locsdk-work");

    private ThreadDispatcher() {
    }

    /** The work thread, started on first use. */
    static WorkThread getWorkThread() {
        WORK.start();
        return WORK;
    }

    static final class WorkThread {
        private final String mName;
        private HandlerThread mThread;
        private Handler mHandler;

        WorkThread(String name) {
            mName = name;
        }

        synchronized void start() {
            if (mThread == null || !mThread.isAlive()) {
                mThread = new HandlerThread(mName);
                mThread.start();
                mHandler = new Handler(mThread.getLooper());
            }
        }

        synchronized boolean isAlive() {
            return mThread != null && mThread.isAlive();
        }

        synchronized void post(Runnable runnable) {
            if (mHandler != null) {
                mHandler.post(runnable);
            }
        }
    }
}
