/*
 * Routes SDK work onto three shared execution contexts: the Android main looper and two
 * single-thread scheduled executors, each returned by a static accessor as one IThread instance.
 * The executor-backed contexts need create() before post or postDelayed, or tasks are dropped
 * without error. destroy() shuts the executor down and a later create() builds a fresh one.
 * ensure() lets callers check they run on the expected thread, and each created executor logs a
 * heartbeat every minute.
 */
package com.didi.trackupload.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.didi.trackupload.sdk.utils.TrackLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ThreadDispatcher {

    private static final String TAG = "ThreadDispatcher";

    private static final IThread MAIN_THREAD = new MainThread();
    private static final IThread CORE_THREAD = new CoreThread();
    private static final IThread UPLOAD_THREAD = new UploadThread();

    public static IThread getMainThread() {
        return MAIN_THREAD;
    }

    public static IThread getCoreThread() {
        return CORE_THREAD;
    }

    public static IThread getUploadThread() {
        return UPLOAD_THREAD;
    }

    public interface IThread {

        boolean ensure();

        void create();

        void destroy();

        void post(final Runnable runnable);

        void postDelayed(final Runnable runnable, final long delayMillis);
    }

    private static final class MainThread implements IThread {

        private final Handler mMainHander = new Handler(Looper.getMainLooper());

        @Override
        public boolean ensure() {
            // Compares loopers rather than thread ids, so this is true only on the thread that
            // owns the main looper.
            return Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void create() {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void post(final Runnable runnable) {
            postDelayed(runnable, 0);
        }

        @Override
        public void postDelayed(final Runnable runnable, long delayMillis) {
            // Null runnables and negative delays are ignored silently here, unlike the executor
            // contexts.
            if (runnable == null || delayMillis < 0)
                return;

            mMainHander.postDelayed(runnable, delayMillis);
        }
    }

    private static final class CoreThread extends ScheduledExecutorThread {

        CoreThread() {
            super("TrackSDKCoreThread");
        }
    }

    private static final class UploadThread extends ScheduledExecutorThread {

        UploadThread() {
            super("TrackSDKUploadThread");
        }
    }

    private static abstract class ScheduledExecutorThread implements IThread {

        private final NamedThreadFactory mThreadFactory;
        private ScheduledExecutorService mService;

        ScheduledExecutorThread(String threadName) {
            mThreadFactory = new NamedThreadFactory(threadName);
        }

        @Override
        public boolean ensure() {
            // Compares with the id of the last thread the factory made; before create() that id is
            // -1, which no thread has, so the check fails and logs.
            boolean valid = Thread.currentThread().getId() == mThreadFactory.getThreadId();
            if (!valid) {
                // The stack trace of a fresh Throwable shows which caller ran on the wrong thread.
                TrackLog.w(TAG, "ensure " + mThreadFactory + " valid=" + valid +
                        " trace=" + Log.getStackTraceString(new Throwable()));
            }
            return valid;
        }

        @Override
        public void create() {
            if (mService == null) {
                mService = Executors.newSingleThreadScheduledExecutor(mThreadFactory);
            }

            // Runs on every create() call, so calling create() twice without destroy() schedules
            // two heartbeats per minute.
            startHeartBeatTask();
        }

        @Override
        public void destroy() {
            if (mService != null && !mService.isShutdown()) {
                mService.shutdown();
                // Clearing the field makes later posts no-ops until create() runs again.
                mService = null;
            }
        }

        @Override
        public void post(final Runnable runnable) { postDelayed(runnable, 0); }

        @Override
        public void postDelayed(final Runnable runnable, final long delayMillis) {
            if (mService == null || mService.isShutdown()) return;

            // The single worker runs tasks one at a time in due-time order; a zero delay runs as
            // soon as it is free, and a null runnable makes schedule throw NullPointerException.
            mService.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
        }

        private void startHeartBeatTask() {
            if (mService == null) return;

            // An initial delay of 0 logs the first heartbeat right after create().
            mService.scheduleAtFixedRate(new HeartBeatTask(), 0, HeartBeatTask.INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private final String mThreadName;
        /**
         * Overwritten by every new thread, so after destroy() and create() ensure() checks against
         * the new worker.
         */
        private long mThreadId = -1L;

        NamedThreadFactory(final String threadName) {
            this.mThreadName = threadName;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, mThreadName);
            mThreadId = thread.getId();
            return thread;
        }

        public long getThreadId() {
            return mThreadId;
        }

        public String getThreadName() {
            return mThreadName;
        }

        @Override
        public String toString() {
            return "NamedThreadFactory{" + mThreadName + "/" + mThreadId + "}";
        }
    }

    private static class HeartBeatTask implements Runnable {

        /**
         * 60 * 1000 = 60000 ms, one heartbeat per minute.
         */
        static final long INTERVAL_MILLIS = 60 * 1000;

        @Override
        public void run() {
            TrackLog.i(TAG, Thread.currentThread().getName() + " onHeartBeat");
        }
    }
}
