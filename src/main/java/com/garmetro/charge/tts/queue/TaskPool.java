/*
 * Runs one process-wide queue of playback tasks served by a single Dispatcher thread, which the
 * constructor starts after an optional remote toggle sets the per-character timeout factor. add
 * rejects muted, null or invalid-priority tasks and any task while the pool is stopped, then
 * stamps a sequence number. dispatch then compares the new task's priority with the task the
 * dispatcher is running: the new task may preempt it, be thrown away, or simply be queued. Text
 * tasks get a timeout derived from their length. The remaining methods list or cancel the running
 * and pending tasks, reporting dropped ones to TtsOmega.
 */
package com.garmetro.charge.tts.queue;

import android.text.TextUtils;

import com.didi.sdk.util.TextUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.garmetro.charge.tts.MuteFilter;
import com.garmetro.charge.tts.Priority;
import com.garmetro.charge.tts.TtsOmega;
import com.garmetro.charge.tts.task.TextPlayTask;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 报文发射平台
 */
public final class TaskPool {
    /**
     * Eager singleton: loading the class runs the constructor, which reads the toggle and starts
     * the dispatcher thread.
     */
    private static final TaskPool INSTANCE = new TaskPool();

    /**
     * Reset to zero by stop(), so numbering restarts with each start().
     */
    private final AtomicInteger mSequenceGenerator = new AtomicInteger();

    private final PriorityBlockingQueue<Task<?, ?>> mPendingQueue = new PriorityBlockingQueue<>();

    private Dispatcher mDispatcher;

    private boolean mIsRunning = false;

    private static final int MAX_WAIT_TIME = 30000;//默认的超时时间

    //超时时间 = 合成语句的总时长*分配的时间速度参数 单位：毫秒

    //分配的时间速度参数，0.6s/字 代表每个字需要准备600ms
    private static final float DEFAULT_SPEED = 0.6f;

    private static final int MILLISECOND = 1000;

    /**
     * Static but written in the constructor from the experiment parameter; it keeps DEFAULT_SPEED
     * when the toggle is off or has no experiment.
     */
    private static float sTimeSpeedParam = DEFAULT_SPEED;

    /**
     * The row is chosen by how the new task's priority compares with the running task's (0 equal,
     * 1 higher, 2 lower), and the column by the new task's priority value. A cell of 1 preempts,
     * -1 drops the new task, and 0 queues it. With five columns, a priority value outside 0 to 4
     * makes the lookup throw.
     */
    private static final int[][] STATE_ARRAY = new int[][]{
    /*EQUAL*/       {1,                     0,                      1,                 0,                  0},
    /*MORE*/        {1,                     1,                      1,                 1,                  1},
    /*LESS*/        {-1,                    0,                      -1,                0,                  0}
    };

    private TaskPool() {
        IToggle toggle = Apollo.getToggle("DComponet_Audio_play_timeout_param");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                sTimeSpeedParam = experiment.getParam("timeSpeedParam", DEFAULT_SPEED);

            }
        }
        start();

    }

    public static TaskPool getInstance() {
        return INSTANCE;
    }

    public static boolean objEquals(Object obj1, Object obj2) {
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    public synchronized void start() {
        // Stopping first tells any earlier dispatcher to quit and drops its queued tasks before a
        // new dispatcher takes over the same queue.
        stop();

        try {
            mDispatcher = new Dispatcher(mPendingQueue);
            mDispatcher.start();
            mIsRunning = true;
        } catch (Exception e) {
            // A failure leaves mIsRunning false, so add() rejects every task until start()
            // succeeds.
            stop();
        }
    }

    /**
     * 判断线程的当前任务执行线程是否为死掉
     *
     * @return true of false 表示工作线程是否在运行
     */
    public boolean checkThreadIsAlive() {
        // Mirrors the dispatcher's own flag, which turns false once its loop has caught an
        // interrupt, even if it keeps looping afterwards.
        return (null != mDispatcher) && mDispatcher.threadIsRunning();
    }


    public synchronized void stop() {
        mIsRunning = false;
        if (mDispatcher != null) {
            mDispatcher.quit();
        }
        mPendingQueue.clear();
        mSequenceGenerator.set(0);
    }

    /**
     * Gets a sequence number.
     */
    private int getSequenceNumber() {
        return mSequenceGenerator.incrementAndGet();
    }

    /**
     * 增加播放任务
     * @param task 任务
     * @param <I> 暂时无用
     * @param <O> 暂时无用
     * @return task the task we added
     */
    public <I, O> Task<I, O> add(Task<I, O> task) {
        // The checks run in this order, so MuteFilter sees the task before the null check; any
        // rejection returns null instead of the task.
        if (MuteFilter.isFilter(task)) {
            return null;
        }

        if (task == null) {
            return null;
        }

        if (!mIsRunning) {
            return null;
        }

        if (task.getPriority().getValue() == Priority.INVALID.getValue()) {
            return null;
        }

        task.setTaskPool(this);

        // Process requests in the order they are added.
        task.setSequence(getSequenceNumber());

        return dispatch(task);
    }

    @SuppressWarnings("unchecked")
    private <I, O> Task<I, O> dispatch(Task<I, O> task) {
        // Read without locking, so the comparison uses whichever task the dispatcher last
        // published as current.
        Task<?, ?> runningTask = mDispatcher.getCurrentTask();
        int state = 0;
        if (runningTask != null) {
            Priority currPriority = task.getPriority();
            Priority runningPriority = runningTask.getPriority();
            if (currPriority.getValue() > runningPriority.getValue()) {
                state = 1;
            } else if (currPriority.getValue() == runningPriority.getValue()) {
                state = 0;
            } else {
                state = 2;
            }

            // Example: with the running task at priority 1 and the new one at 3, the row is 1 and
            // STATE_ARRAY[1][3] = 1, so the running task is canceled with the new task's details
            // and the new task is queued. With both at priority 1, STATE_ARRAY[0][1] = 0 gives a
            // plain enqueue.
            state = STATE_ARRAY[state][task.getPriority().getValue()];
            if (state == 1) {
                runningTask.cancelByOther(task.getPriority().getValue(), task.getExtInfo(), task.getText());
                mPendingQueue.add(task);
                TtsOmega.driver_sdk_break_tts(runningPriority.getValue());
            }
            // A dropped task is never queued. It gets its thrown callback and, when it has an
            // event id, a loss report naming the running task's text and priority.
            if (state == -1) {
                TtsOmega.driver_sdk_throw_tts(currPriority.getValue());
                task.postPlayBeThrow();
                if (!TextUtil.isEmpty(task.getEventId())) {
                    TtsOmega.navi_voice_loss_sw(
                            task.getEventId(),
                            task.getText(),
                            runningTask.getText(),
                            0,
                            task.getBusinessType(),
                            task.getExtInfo(),
                            runningTask.getPriority().getValue(),
                            runningTask.getExtInfo()
                    );
                }
            }
        }
        // Also reached with state 0 when nothing is running, so an idle dispatcher simply takes
        // the task from the queue.
        if (state == 0) {
            // normal request
            mPendingQueue.add(task);
        }

        if (task instanceof TextPlayTask) {
            String text = ((TextPlayTask) task).getText();
            // The timeout is ceil(length × factor) seconds: a 10-character text at 0.6 gives
            // ceil(6.0) = 6, so 6000 ms. A null text uses MAX_WAIT_TIME as totalLength instead.
            // The timeout is set after the task may already be queued or thrown.
            double totalLength = (text != null) ? Math.ceil(text.length() * sTimeSpeedParam) : MAX_WAIT_TIME;
            task.setTimeout((long) (totalLength * MILLISECOND), TimeUnit.MILLISECONDS);
        }

        return task;
    }

    /**
     * 获取任务列表
     */
    public List<Task<?, ?>> getTasks() {
        return getTasks(new RequestFilter() {
            @Override
            public boolean apply(Task<?, ?> task) {
                return true;
            }
        });
    }

    /**
     * 获取满足条件的任务列表
     */
    public List<Task<?, ?>> getTasks(RequestFilter filter) {
        List<Task<?, ?>> result = new LinkedList<>();
        // Holding the queue's monitor serialises this with cancel(), which locks the same object.
        // Iteration over a PriorityBlockingQueue is weakly consistent and follows no particular
        // order.
        synchronized (mPendingQueue) {
            for (Task<?, ?> task : mPendingQueue) {
                if (filter.apply(task)) {
                    result.add(task);
                }
            }
            return result;
        }
    }

    /**
     * 获取带Tag的任务列表
     */
    public List<Task<?, ?>> getTasksByTag(final Object tag) {
        return getTasks(new RequestFilter() {
            @Override
            public boolean apply(Task<?, ?> task) {
                // Matches only when tag is an Integer equal to the task's hashCode, because the
                // boxed hash code's equals decides.
                return objEquals(task.hashCode(), tag);
            }
        });
    }

    /**
     * 取消所有的任务
     * 待播队列
     */
    public void cancelAll() {
        // The running task is canceled, but pending tasks are only reported and then cleared,
        // without cancel() being called on them.
        cancelCurrentTask(null/*not filter which task*/);
        for(Task<?, ?> task : mPendingQueue){
            if(!TextUtils.isEmpty(task.getEventId())){
                TtsOmega.navi_voice_loss_sw(
                        task.getEventId(),
                        task.getText(),
                        "",
                        1,
                        task.getBusinessType(),
                        task.getExtInfo(),
                        Priority.INVALID.getValue(),
                        ""
                );
            }
        }
        mPendingQueue.clear();
    }

    /**
     * Sends the same loss reports as cancelAll, but clears the queue both before and after
     * canceling the running task.
     */
    public void cancelOtherAndNow(){
    	for(Task<?, ?> task : mPendingQueue){
            if(!TextUtils.isEmpty(task.getEventId())){
                TtsOmega.navi_voice_loss_sw(
                        task.getEventId(),
                        task.getText(),
                        "",
                        1,
                        task.getBusinessType(),
                        task.getExtInfo(),
                        Priority.INVALID.getValue(),
                        ""
                );
            }
        }
        mPendingQueue.clear();
        cancelCurrentTask(null/*not filter which task*/);
        mPendingQueue.clear();
    }

    private boolean cancelCurrentTask(RequestFilter filter) {
        if (mDispatcher != null) {
            Task<?, ?> runningTask = mDispatcher.getCurrentTask();
            // A null filter matches any running task; the return value tells whether one was
            // canceled.
            if (runningTask != null && (filter == null || filter.apply(runningTask))) {
                runningTask.cancel();
                return true;
            }
        }
        return false;
    }

    /**
     * 取消播放任务列表中满足条件的任务
     */
    public void cancel(RequestFilter filter) {
        synchronized (mPendingQueue) {
            if (filter == null) {
                return;
            }

            // When the running task matches, pending tasks are left untouched even if they would
            // match too.
            if (cancelCurrentTask(filter)) {
                return;
            }

            for (Task<?, ?> task : mPendingQueue) {
                if (filter.apply(task)) {
                    task.cancel();
                }
            }
        }
    }

    /**
     * 取消有指定tag的任务
     *
     * @param tag hashCode for canceling tasks
     */
    public void cancelByTag(final Object tag) {
        cancel(new RequestFilter() {
            @Override
            public boolean apply(Task<?, ?> task) {
                // Unlike getTasksByTag, a null tag matches nothing here; otherwise tag.equals is
                // applied to the boxed hash code.
                return tag != null && objEquals(tag, task.hashCode());
            }
        });
    }

    /**
     * 满足条件的任务过滤器
     */
    public interface RequestFilter {
        boolean apply(Task<?, ?> task);
    }
}
