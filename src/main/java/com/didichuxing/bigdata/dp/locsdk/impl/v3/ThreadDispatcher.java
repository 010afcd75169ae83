/*
 * Holds three execution targets: a work HandlerThread that getWorkThread starts lazily, a second
 * HandlerThread handed out unstarted, and a poster for the main thread. A WorkThread can be
 * started again after stop or after its thread dies, which replaces its looper and handler. It
 * discards posts while it has no handler.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The location SDK's background thread, which its managers post their disk work to.
 */
final class ThreadDispatcher {
    private static final WorkThread WORK = new WorkThread("locsdk-work");
    /** The thread the fused provider's network-location requests run on (FLPManager starts and stops it). */
    private static final WorkThread FLP_NLP = new WorkThread("locsdk-flp-nlp");
    private static final MainThread MAIN = new MainThread();

    private ThreadDispatcher() {
    }

    /** The work thread, started on first use. */
    static WorkThread getWorkThread() {
        // start does nothing while the thread lives, so each call after the first is cheap, and a
        // call after stop revives the thread.
        WORK.start();
        return WORK;
    }

    static WorkThread getFlpRequestDidiNlpThread() {
        return FLP_NLP;
    }

    static MainThread getMainThread() {
        return MAIN;
    }

    static final class MainThread {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        void post(Runnable runnable) {
            mHandler.post(runnable);
        }
    }

    static final class WorkThread {
        private final String mName;
        private HandlerThread mThread;
        private Handler mHandler;

        WorkThread(String name) {
            mName = name;
        }

        synchronized void start() {
            // This also covers a thread that has died, which gets a fresh HandlerThread.
            if (mThread == null || !mThread.isAlive()) {
                mThread = new HandlerThread(mName);
                mThread.start();
                // getLooper waits until the new thread has prepared its looper, so the handler is
                // ready when start returns.
                mHandler = new Handler(mThread.getLooper());
            }
        }

        synchronized void stop() {
            if (mThread != null) {
                // quitSafely lets messages that are already due run, drops delayed ones, and then
                // ends the thread.
                mThread.quitSafely();
                mThread = null;
                mHandler = null;
            }
        }

        synchronized boolean isAlive() {
            return mThread != null && mThread.isAlive();
        }

        synchronized void post(Runnable runnable) {
            // Runnables posted while the thread is stopped or was never started are silently
            // discarded.
            if (mHandler != null) {
                mHandler.post(runnable);
            }
        }
    }
}
