package com.garmetro.charge.tts.queue;

import com.garmetro.charge.tts.Priority;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One item of the play queue ({@link TaskPool}). Higher priority goes first, then the order of
 * adding. The dispatcher thread runs {@link #execute}; a task whose playing goes on elsewhere
 * ({@link #isInnerAsyncCall}) keeps the thread until its result listener is called, it is cancelled
 * or its timeout passes, so the queue plays one thing at a time.
 *
 * @param <I> what the task plays
 * @param <O> what it answers
 */
public abstract class Task<I, O> implements Comparable<Task<?, ?>> {

    /** Longest wait for an asynchronous task that has no timeout of its own. */
    static final long DEFAULT_TIMEOUT_MILLIS = 30000;
    /** A task waiting in the queue longer than this is dropped. */
    static final long EXPIRE_MILLIS = 60000;

    /**
     * Until a subclass sets it, the task sorts with INVALID's value.
     */
    protected Priority mPriority = Priority.INVALID;
    protected String mEventId;
    protected String mBusinessType;
    protected String mExtInfo;
    /**
     * Set by cancel from any thread, and read by the dispatcher after onExecute.
     */
    protected volatile boolean mIsCanceled;
    protected Result.Listener<O> mCatchResultListener;

    private TaskPool mTaskPool;
    /**
     * Order of adding, set by the pool. It breaks ties between equal priorities.
     */
    private int mSequence;
    private volatile long mTimeoutMillis;
    private final long mCreateTime = System.currentTimeMillis();
    /**
     * Stays 0 until execute starts. isExpire and calculateQueueTime read 0 as not started.
     */
    private volatile long mStartTime;
    private volatile boolean mTimedOut;
    private volatile boolean mResultDelivered;
    private volatile boolean mFinished;
    /**
     * A new latch is made on each execute. cancel counts down whichever latch is current.
     */
    private volatile CountDownLatch mLatch;

    /** Plays; an asynchronous task calls the listener when it is done. */
    protected abstract O onExecute(Result.Listener<O> listener) throws Exception;

    /** The text the task speaks, for reports. */
    public abstract String getText();

    /** True when this task already plays data of that kind. */
    public abstract boolean isFilterPlayData(I data);

    public abstract void postPlayStart();

    public abstract void postPlayComplete();

    public abstract void postPlayBeThrow();

    /** True when onExecute returns before the playing ends. */
    public boolean isInnerAsyncCall() {
        return false;
    }

    /** True when a cancel should free the dispatcher thread at once. */
    public boolean ifNotifyThreadOnCancel() {
        return true;
    }

    public final void execute() throws Exception {
        mStartTime = System.currentTimeMillis();
        // The latch is made before onExecute, so a listener called synchronously inside onExecute
        // already releases it and the wait below returns at once.
        final CountDownLatch latch = new CountDownLatch(1);
        mLatch = latch;
        mCatchResultListener = new Result.Listener<O>() {
            @Override
            public void onResult(O result) {
                mResultDelivered = true;
                latch.countDown();
            }
        };
        onExecute(mCatchResultListener);
        // A synchronous task is done when onExecute returns. Its result counts as delivered even
        // if the listener was never called.
        if (!isInnerAsyncCall()) {
            mResultDelivered = true;
            return;
        }
        // A cancel that came before execute set the latch could not count it down. This check
        // keeps such a task from waiting out the whole timeout.
        if (mIsCanceled && ifNotifyThreadOnCancel()) {
            return;
        }
        // With no timeout set, the wait is 30000 ms. After setTimeout(5, SECONDS), it is 5000 ms.
        long timeout = mTimeoutMillis > 0 ? mTimeoutMillis : DEFAULT_TIMEOUT_MILLIS;
        // A result and a freeing cancel both end the wait early. Only an elapsed wait marks a
        // timeout, and mResultDelivered tells a result from a cancel.
        if (!latch.await(timeout, TimeUnit.MILLISECONDS)) {
            mTimedOut = true;
        }
    }

    public void cancel() {
        mIsCanceled = true;
        CountDownLatch latch = mLatch;
        // When ifNotifyThreadOnCancel is false, the dispatcher keeps waiting after a cancel, until
        // the result comes or the timeout passes.
        if (latch != null && ifNotifyThreadOnCancel()) {
            latch.countDown();
        }
    }

    /** Cancelled because a task of higher priority (cancelType) came. */
    public void cancelByOther(int cancelType, String businessType, String message) {
        // The arguments are ignored here; it cancels just as cancel does.
        cancel();
    }

    public boolean isCanceled() {
        return mIsCanceled;
    }

    public boolean isTimeout() {
        return mTimedOut;
    }

    public boolean hasHadResultDelivered() {
        return mResultDelivered;
    }

    /** True when the task waited in the queue too long to be worth playing. */
    public boolean isExpire() {
        // A task added at time t and never started expires after t + 60000 ms. A started task
        // never expires.
        return mStartTime == 0 && System.currentTimeMillis() - mCreateTime > EXPIRE_MILLIS;
    }

    /** Marks a task that leaves the queue without playing. */
    public void finish() {
        mFinished = true;
    }

    public boolean isFinished() {
        return mFinished;
    }

    /** Milliseconds between adding the task and its start. */
    public long calculateQueueTime() {
        // Before the start, this counts up to now.
        long start = mStartTime == 0 ? System.currentTimeMillis() : mStartTime;
        return start - mCreateTime;
    }

    public Priority getPriority() {
        return mPriority;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getBusinessType() {
        return mBusinessType;
    }

    public String getExtInfo() {
        return mExtInfo;
    }

    void setTaskPool(TaskPool taskPool) {
        mTaskPool = taskPool;
    }

    void setSequence(int sequence) {
        mSequence = sequence;
    }

    public int getSequence() {
        return mSequence;
    }

    void setTimeout(long timeout, TimeUnit unit) {
        // Stored in milliseconds. A value of 0 or less means the 30000 ms default.
        mTimeoutMillis = unit.toMillis(timeout);
    }

    @Override
    public int compareTo(Task<?, ?> other) {
        // The arguments are swapped so a higher priority value sorts first. Within equal priority,
        // the lower sequence (added first) comes first.
        int byPriority = Integer.compare(other.getPriority().getValue(), getPriority().getValue());
        return byPriority != 0 ? byPriority : Integer.compare(mSequence, other.mSequence);
    }
}
