/*
 * Base class for queued speech tasks. The constructor stores the play data, priority, event
 * metadata and listener, and sets the priority to INVALID when the data is null. It also reads an
 * optional speed parameter from a remote toggle experiment. When the listener implements
 * PlayStateListener2 or PlayStateListener3, it is also kept under that type, so each post method
 * reaches only listeners that support its event. Every post method queues a prebuilt Runnable on
 * the UI thread, and that Runnable passes this task's hashCode to the listener as its identifier.
 */
package com.garmetro.charge.tts;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.garmetro.charge.tts.queue.Task;

/**
 * 所有播报的父类
 */
public abstract class CommonPlayTask extends Task<PlayData, Integer> {
    private static final float DEFAULT_SPEED = 0.6f;

    /**
     * 正在播放的数据
     */
    protected final PlayData mData;

    protected final PlayStateListener mPlayStateListener;
    protected final PlayStateListener2 mPlayStateListener2;
    protected final PlayStateListener3 mPlayStateListener3;
    /**
     * Stays at 0.6 unless the toggle allows it and supplies an experiment; the experiment's own
     * fallback is also 0.6.
     */
    protected float mTimeSpeedParam = DEFAULT_SPEED;

    protected final Context mContext;

    public CommonPlayTask(Context context, Priority priority, PlayData data,
                          PlayStateListener playListener, String eventId, String businessType, String extInfo) {
        if (data != null) {
            mPriority = priority;
            mData = data;
        } else {
            mPriority = Priority.INVALID;
            mData = null;
        }
        mContext = context;
        mPlayStateListener = playListener;
        // instanceof already gives false for null, so these fields are null only when the listener
        // lacks the sub-interface.
        mPlayStateListener2 = playListener != null && playListener instanceof PlayStateListener2 ? (PlayStateListener2) playListener : null;
        mPlayStateListener3 = playListener != null && playListener instanceof PlayStateListener3 ? (PlayStateListener3) playListener : null;
        mEventId = eventId;
        mBusinessType = businessType;
        mExtInfo = extInfo;
        //TTS播报超时
        IToggle toggle = Apollo.getToggle(PlayConstants.DIDI_NAV_TTS_TIMEOUT);
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                mTimeSpeedParam = experiment.getParam(PlayConstants.DIDI_NAV_TTS_SPEEDPARAM, 0.6f);
            }
        }
    }

    @Override
    public boolean isFilterPlayData(PlayData data) {
        // With no data of its own, the task matches any incoming data.
        if (this.mData == null) {
            return true;
        }
        if (this.mData.getType() == PlayData.DataType.DATA_TYPE_LIST) {
            // For list data the result is false only when the list has items and the first item's
            // type differs from the incoming type. For example, a first item of type A against
            // incoming B gives false, while incoming A or an empty list gives true.
            return !(this.mData.getmList()!=null &&
                    !this.mData.getmList().isEmpty() && this.mData.getmList().get(0).getType() != data.getType());
        } else {
            return this.mData.getType() == data.getType();
        }
    }

    @Override
    public final void postPlayStart() {
        UiThreadHandler.post(mPlayStart);
    }

    /**
     * Each Runnable is built once per task and reused by every post; the listener null check
     * happens when it runs on the UI thread.
     */
    private final Runnable mPlayStart = new Runnable() {
        @Override
        public void run() {
            if (mPlayStateListener != null) {
                mPlayStateListener.onPlayStart(CommonPlayTask.this.hashCode());
            }
        }
    };

    @Override
    public final void postPlayComplete() {
        UiThreadHandler.post(mPlayComplete);
    }

    private final Runnable mPlayComplete = new Runnable() {
        @Override
        public void run() {
            if (mPlayStateListener != null) {
                mPlayStateListener.onPlayComplete(CommonPlayTask.this.hashCode());
            }
        }
    };

    @Override
    public final void postPlayBeThrow() {
        UiThreadHandler.post(mPlayBeThrow);
    }

    @Override
    public String getText() {
        // Never returns null: null data or empty text yields an empty string.
        return mData != null && !TextUtils.isEmpty(mData.getText()) ? mData.getText() : "";
    }

    /**
     * onPlayBeThrow needs PlayStateListener3, while interrupt and error need only
     * PlayStateListener2, which every PlayStateListener3 also is.
     */
    private final Runnable mPlayBeThrow = new Runnable() {
        @Override
        public void run() {
            if (mPlayStateListener3 != null) {
                mPlayStateListener3.onPlayBeThrow(CommonPlayTask.this.hashCode());
            }
        }
    };

    public final void postPlayInterrupt() {
        UiThreadHandler.post(mPlayInterruptted);
    }

    private final Runnable mPlayInterruptted = new Runnable() {
        @Override
        public void run() {
            if (mPlayStateListener2 != null) {
                mPlayStateListener2.onPlayInterrupt(CommonPlayTask.this.hashCode());
            }
        }
    };

    public final void postPlayError() {
        UiThreadHandler.post(mPlayError);
    }

    private final Runnable mPlayError = new Runnable() {
        @Override
        public void run() {
            if (mPlayStateListener2 != null) {
                mPlayStateListener2.onPlayError(CommonPlayTask.this.hashCode());
            }
        }
    };

    /**
     * A two-method segment interface, separate from PlayTask.SegmentCompleteListener, which is the
     * one SpeechSynthesizerHelper accepts.
     */
    public interface SegmentCompleteListener {
        void onSegmentComplete(int pos);

        void onSegmentError(int pos);
    }
}
