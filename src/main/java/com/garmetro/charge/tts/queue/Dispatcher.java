/*
 * Runs queued playback tasks one at a time on a background-priority thread, taking them from a
 * shared blocking priority queue. A taken task that is already canceled, timed out, delivered or
 * expired is finished and skipped. Otherwise it becomes the current task, gets its start callback,
 * runs, and gets its completion callback. Other threads read the current task to compare
 * priorities or cancel it. quit() sets a flag and interrupts the blocking take so the loop ends.
 */
package com.garmetro.charge.tts.queue;

import android.os.Process;

import com.didi.sdk.util.TextUtil;
import com.garmetro.charge.tts.TtsOmega;

import java.util.concurrent.BlockingQueue;

final class Dispatcher extends Thread {
    private final BlockingQueue<Task<?, ?>> mPendingQueue;
    private Task<?, ?> mCurrentTask;
    private volatile boolean mQuit = false;
    private volatile boolean mIsRunning = false;

    public Dispatcher(BlockingQueue<Task<?, ?>> pendingQueue) {
        mPendingQueue = pendingQueue;
    }

    @Override
    public synchronized void start() {
        super.start();
        // Set only after the thread has started, so if super.start() throws it stays false; the
        // loop clears it when it catches an interrupt.
        mIsRunning = true;
    }

    public void quit() {
        mQuit = true;
        interrupt();
    }

    public boolean threadIsRunning() {
        return mIsRunning;
    }

    public Task<?, ?> getCurrentTask() {
        return mCurrentTask;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                Task<?, ?> task = getNextTask();
                if (task != null) {
                    mCurrentTask = task;
                    postTaskStart();
                    executeTask();
                    postTaskComplete();
                }
            } catch (InterruptedException e) {
                // Only take() can throw this, because executeTask swallows everything. An
                // interrupt that arrives during execute stays pending unless the task clears it,
                // so the next take() throws at once and the loop ends there if quit was requested.
                postTaskComplete();
                mIsRunning = false;
                if (mQuit) {
                    return;
                }
                continue;
            }
        }
    }

    private Task<?, ?> getNextTask() throws InterruptedException {
        Task<?, ?> task = mPendingQueue.take();
        if (task.isCanceled() ||
                task.isTimeout() ||
                task.hasHadResultDelivered() ||
                task.isExpire()) {
            task.finish();
            task = null;
        }

        return task;
    }

    private void postTaskStart() {
        if (mCurrentTask == null) {
            return;
        }

        mCurrentTask.postPlayStart();
        if (!TextUtil.isEmpty(mCurrentTask.mEventId)) {
            long time = mCurrentTask.calculateQueueTime();
            TtsOmega.navi_voice_tts_time(mCurrentTask.mEventId, time, mCurrentTask.mBusinessType);
        }
    }

    private void executeTask() {
        try {
            mCurrentTask.execute();
        } catch (Throwable e) {
            // a failing task must not stop the dispatcher thread
        }
    }

    private void postTaskComplete() {
        if (mCurrentTask != null) {
            mCurrentTask.postPlayComplete();
        }
        // Cleared after the callback so getCurrentTask reports null between tasks, and
        // TaskPool.dispatch then just queues new tasks.
        mCurrentTask = null;
    }
}
