/*
 * Base for time-boxed recording strategies. Each subclass turns face and no-face actions into
 * start() and end() calls on a shared IMediaRecord. It also posts timed messages to a main-looper
 * Handler, which calls back into handleMessage on that thread. start() and end() stamp wall-clock
 * times so that recordTime() reports the actual duration to stop().
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.util.concurrent.TimeUnit;

public abstract class AbsRecordStrategy implements Handler.Callback {

    protected final Handler handler;
    protected final int recordTime;
    protected final IMediaRecord mediaRecord;
    /**
     * first marks that the strategy has not yet fired its one-shot trigger; subclasses clear it
     * when that trigger fires.
     */
    protected boolean first = true;
    protected boolean recording;
    private long start;
    private long end;
    /**
     * Starts true, so RecordStrategyManage passes no actions to a new strategy until skip(false)
     * is called.
     */
    protected boolean skip = true;

    public static final String TAG = "xxxx";

    public AbsRecordStrategy(int seconds, IMediaRecord mediaRecord) {
        // Seconds are converted to milliseconds, e.g. 10 becomes 10000, and used as the Handler
        // delay before ending.
        this.recordTime = (int) TimeUnit.SECONDS.toMillis(seconds);
        this.mediaRecord = mediaRecord;
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    public void start() {
        LogUtils.d(TAG, "start: getAction : " + getAction().name());
        this.recording = true;
        this.start = System.currentTimeMillis();

        this.mediaRecord.start(getAction());
    }

    public boolean recording() {
        return this.recording;
    }

    public void end() {
        LogUtils.d(TAG, "end: getAction : " + getAction().name());
        this.recording = false;
        this.end = System.currentTimeMillis();

        // Passes the measured duration, not the configured recordTime field.
        this.mediaRecord.stop(recordTime(), getAction());
    }

    public int recordTime() {
        // Difference of the two wall-clock stamps, meaningful only after both start() and end()
        // have run; e.g. start at 1000 and end at 11000 gives 10000.
        return (int) (this.end - this.start);
    }

    public boolean skip() {
        return skip;
    }

    public void skip(boolean b) {
        this.skip = b;
    }

    public abstract void handle(RecordAction action);

    public abstract RecordAction getAction();

    @Override
    public boolean handleMessage(Message msg) {
        // The default consumes nothing; subclasses override this to react to their own delayed
        // messages.
        return false;
    }
}
