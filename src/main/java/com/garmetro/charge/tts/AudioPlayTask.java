/*
 * Base for play tasks whose audio goes through an AudioPlayer. The player reports back through one
 * segment listener that posts voice-data end for byte and file data, logs success or failure
 * events when an event id is set, and hands the task id to the result listener. Voice start and
 * end reach the play-state listener on the UI thread through posted runnables. Both cancel paths
 * post an interrupt, stop the player, run the parent cancel, then log a break event.
 */
package com.garmetro.charge.tts;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.UiThreadHandler;

public abstract class AudioPlayTask extends CommonPlayTask {

    /**
     * These runnables are reused on each post and report true or false to the play-state listener
     * if one is set.
     */
    private final Runnable mOnVoiceDataStart = new Runnable() {
        @Override
        public void run() {
            if (mPlayStateListener != null) {
                mPlayStateListener.onVoicePlayStateChanged(true);
            }
        }
    };

    private final Runnable mOnVoiceDataEnd = new Runnable() {
        @Override
        public void run() {
            if (mPlayStateListener != null) {
                mPlayStateListener.onVoicePlayStateChanged(false);
            }
        }
    };

    private final SegmentCompleteListener mSegmentCompleteListener = new SegmentCompleteListener() {
        @Override
        public void onSegmentComplete(int taskId) {
            PlayData.DataType type = mData.getType();
            // Voice-data end is posted only for byte and file data; other data types never get it
            // from this listener.
            if (type == PlayData.DataType.DATA_TYPE_BYTE || type == PlayData.DataType.DATA_TYPE_FILE) {
                postVoiceDataEnd();
            }

            if (!TextUtils.isEmpty(mEventId)) {
                TtsOmega.navi_voice_success_sw(mEventId, 0L, mBusinessType, mExtInfo);
            }

            // Reached on both success and error, so the result listener learns the task ended
            // either way.
            mCatchResultListener.onResult(taskId);
        }

        @Override
        public void onSegmentError(int taskId) {
            PlayData.DataType type = mData.getType();
            if (type == PlayData.DataType.DATA_TYPE_BYTE
                    || type == PlayData.DataType.DATA_TYPE_FILE) {
                postPlayError();
                postVoiceDataEnd();
            }

            if (!TextUtils.isEmpty(mEventId)) {
                TtsOmega.navi_voice_fail_sw(mEventId, 1, mBusinessType, mExtInfo);
            }

            mCatchResultListener.onResult(taskId);
        }
    };

    /**
     * Field initializers run in declaration order, so mSegmentCompleteListener is already set when
     * the player is built.
     */
    protected AudioPlayer mAudioPlayer = new AudioPlayer(mSegmentCompleteListener);

    public AudioPlayTask(Context context, Priority priority, PlayData data, PlayStateListener playStateListener, String eventId, String businessType, String extInfo) {
        super(context, priority, data, playStateListener, eventId, businessType, extInfo);
    }

    protected void postVoiceDataStart() {
        UiThreadHandler.post(mOnVoiceDataStart);
    }

    protected void postVoiceDataEnd() {
        UiThreadHandler.post(mOnVoiceDataEnd);
    }

    @Override
    public void cancel() {
        // Failures while interrupting or stopping are swallowed so the parent cancel and break
        // logging still run.
        try {
            postPlayInterrupt();
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
            }
        } catch (Throwable throwable) {
        }
        super.cancel();
        if (!TextUtils.isEmpty(mEventId)) {
            // A plain cancel logs the INVALID priority value as its code, with empty message and
            // engine version.
            TtsOmega.navi_voice_break(mEventId, mBusinessType, mExtInfo, getText(),
                    Priority.INVALID.getValue(), "", "");
        }
    }


    @Override
    public void cancelByOther(int code, String message, String engineVersion) {
        try {
            postPlayInterrupt();
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
            }
        } catch (Throwable throwable) {
        }
        super.cancelByOther(code, message, engineVersion);
        if (!TextUtils.isEmpty(mEventId)) {
            // Cancellation by another task logs the caller's code, message and engine version
            // instead.
            TtsOmega.navi_voice_break(mEventId, mBusinessType, mExtInfo, getText(), code, message, engineVersion);
        }
    }

    @Override
    public boolean isInnerAsyncCall() {
        // True for these tasks, whose results come later through the segment listener.
        return true;
    }

}
