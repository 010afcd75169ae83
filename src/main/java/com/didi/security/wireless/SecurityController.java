/*
 * Runs one background worker thread that drains two queues: SecurityMessage objects, which it
 * passes to SecurityLib.report, and plain Runnables. Callers get the shared instance from
 * getInstance, call init with a Context to start the thread, and then post work; anything posted
 * before the thread exists is dropped. One ReentrantLock guards both queues, and its Condition
 * wakes the worker when work arrives or when it is told to quit. Messages are taken before
 * runnables whenever both are waiting.
 */
package com.didi.security.wireless;

import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class SecurityController {

    private Thread mThread;
    private Context mContext;
    private ReentrantLock mLock;
    private Condition mCondition;
    /**
     * Volatile because the worker's outer loop reads it without holding the lock.
     */
    private volatile boolean mIsLooperQuit;
    private Queue<SecurityMessage> mMessageQueue;
    private Queue<Runnable> mRunnableQueue;

    private Runnable looperRunnable = new Runnable() {
        @Override
        public void run() {
            while (!mIsLooperQuit) {
                SecurityMessage message = null;
                Runnable runnable = null;
                mLock.lock();
                try {
                    // The loop guards against spurious wakeups, and rechecking the quit flag lets
                    // the signal from stop end the wait.
                    while (!mIsLooperQuit && mMessageQueue.isEmpty() && mRunnableQueue.isEmpty()) {
                        mCondition.await();
                    }
                    // Each pass takes one item and releases the lock before running it, so post is
                    // never held up by a slow task.
                    if (!mMessageQueue.isEmpty()) {
                        message = mMessageQueue.poll();
                    } else if (!mRunnableQueue.isEmpty()) {
                        runnable = mRunnableQueue.poll();
                    }
                } catch (InterruptedException e) {

                } finally {
                    mLock.unlock();
                }

                // Any Throwable from a task is swallowed, so one failing task does not end the
                // worker.
                try {
                    if (runnable != null) {
                        runnable.run();
                    } else if (message != null) {
                        handleMessage(message);
                    }
                } catch (Throwable e) {

                }
            }
        }
    };


    public SecurityController() {
        mLock = new ReentrantLock();
        mCondition = mLock.newCondition();
        mIsLooperQuit = false;
        mMessageQueue = new LinkedList<>();
        mRunnableQueue = new LinkedList<>();
    }

    public void init(Context context) {
        // Once a context is stored, later init calls do nothing, and start itself also refuses to
        // create a second thread.
        if (mContext == null) {
            mContext = context;
            start();
        }
    }

    /**
     * The holder class defers creating the instance until getInstance is first called, and JVM
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonClassInstance {
        private static final SecurityController INSTANCE = new SecurityController();
    }

    public static SecurityController getInstance() {
        return SingletonClassInstance.INSTANCE;
    }

    private static boolean isPriorityOn = false;

    /**
     * 使用时在init方法之前调用
     */
    public static void setPriorityOn(boolean priorityOn) {
        isPriorityOn = priorityOn;
    }

    private void start() {
        if (mThread != null) return;
        mIsLooperQuit = false;
        mThread = new Thread(looperRunnable);
        mThread.setName("WSGController");
        if (isPriorityOn) {
            mThread.setPriority(Thread.MAX_PRIORITY);
        }
        mThread.start();
        Logger.i("Controller", "start only Once");
    }

    private void stop() {
        if (mThread == null) return;
        mIsLooperQuit = true;
        mLock.lock();
        mCondition.signal();
        mLock.unlock();

        mMessageQueue.clear();
        mRunnableQueue.clear();
        mThread = null;
    }

    public void post(SecurityMessage message) {
        if (mThread == null) return;
        mLock.lock();
        mMessageQueue.add(message);
        mCondition.signal();
        mLock.unlock();
    }

    public void post(Runnable runnable) {
        if (mThread == null) return;
        mLock.lock();
        mRunnableQueue.add(runnable);
        mCondition.signal();
        mLock.unlock();
    }


    private void handleMessage(SecurityMessage msg) {
        SecurityLib.report(msg.msgType, msg.eventType, msg.eventData);
    }

}
