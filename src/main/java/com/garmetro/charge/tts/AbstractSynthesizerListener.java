/*
 * Relays speech synthesizer events for one TTS task, identified by mId, to two optional receivers:
 * the task lifecycle callback and the segment completion listener. Start, data, finish, cancel and
 * error events are forwarded; start-of-work, synthesis-finish, pause and resume are ignored.
 * Cancel and finish both count as segment completion, so the listener gets the same pair of calls
 * either way, while errors go to onSegmentError instead.
 */
package com.garmetro.charge.tts;

import android.util.Log;

import com.didi.speechsynthesizer.SpeechSynthesizer;
import com.didi.speechsynthesizer.SpeechSynthesizerListener;
import com.didi.speechsynthesizer.publicutility.SpeechError;

abstract class AbstractSynthesizerListener implements SpeechSynthesizerListener {

    protected int mId;
    private PlayTask.SegmentCompleteListener mListener;
    protected TtsTaskLifecycleCallback mTaskCallback;

    public AbstractSynthesizerListener(int id, PlayTask.SegmentCompleteListener listener, TtsTaskLifecycleCallback taskCallback) {
        this.mId = id;
        this.mListener = listener;
        this.mTaskCallback = taskCallback;
    }

    @Override
    public void onStartWorking(SpeechSynthesizer synthesizer) {

    }

    @Override
    public void onSpeechStart(SpeechSynthesizer synthesizer) {
        if (mTaskCallback != null) {
            mTaskCallback.onSpeechStart(mId);
        }
    }

    @Override
    public void onNewDataArrive(SpeechSynthesizer synthesizer, byte[] audioData, boolean end) {
        if (mTaskCallback != null) {
            // A null audio buffer is reported with length 0, and the end flag is not passed on.
            mTaskCallback.onReceiveData(mId, audioData, audioData == null ? 0 : audioData.length);
        }
    }

    @Override
    public void onSynthesizeFinish(SpeechSynthesizer synthesizer) {

    }

    @Override
    public void onSpeechPause(SpeechSynthesizer synthesizer) {

    }

    @Override
    public void onCancel(SpeechSynthesizer synthesizer) {
        if (mTaskCallback != null) {
            // The lifecycle callback hears of the cancel first, then both segment-complete hooks
            // fire in order.
            mTaskCallback.onCancelFinish(mId);
        }
        if (mListener != null) {
            mListener.onSegmentComplete(mId);
            mListener.onNewSegmentComplete(mId);
        }
    }

    @Override
    public void onSpeechFinish(SpeechSynthesizer synthesizer) {
        if (mTaskCallback != null) {
            mTaskCallback.onSpeechFinish(mId);
        }
        if (mListener != null) {
            mListener.onSegmentComplete(mId);
            mListener.onNewSegmentComplete(mId);
        }
    }

    @Override
    public void onError(SpeechSynthesizer synthesizer, SpeechError error) {
        if (error != null) {
            // The error is logged only when present, yet both receivers are told of failure even
            // when error is null.
            Log.e("DSpeechSynthesizer", "onError:" + error.toString());
        }
        if (mTaskCallback != null) {
            mTaskCallback.onError(mId);
        }
        if (mListener != null) {
            mListener.onSegmentError(mId);
        }
    }

    @Override
    public void onSpeechResume(SpeechSynthesizer synthesizer) {

    }
}
