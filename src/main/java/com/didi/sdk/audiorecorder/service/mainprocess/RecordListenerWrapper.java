/*
 * Sits between the recorder and the host's listeners: it forwards start, stop and time ticks while
 * tracking recorded seconds to decide when to cut a slice. Fields are volatile so values set on
 * one thread are seen by the callbacks on another. Each callback reads its listener field once
 * into a local, so a concurrent replacement cannot turn it null between the check and the call.
 */
package com.didi.sdk.audiorecorder.service.mainprocess;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;

/**
 * Between the recorder and the host's record and duration listeners: keeps the last requested
 * record state (1 start, 2 stop, 3 resume, 4 pause) and cuts a slice once the segment duration
 * has been recorded since the latest slice.
 */
class RecordListenerWrapper implements AudioRecorder.RecordListener, AudioRecorder.DurationChangedListener {

    private final AudioRecorder mRecorder;
    private final AudioRecorder.FileSlicer mFileSlicer;
    private volatile AudioRecorder.RecordListener mWrappedRecordListener;
    private volatile AudioRecorder.DurationChangedListener mWrappedDurationListener;
    private volatile int mSegmentDuration;
    private volatile int mDuration;
    private volatile int mLatestSliceDuration;
    private volatile int mFinalRecordState;

    RecordListenerWrapper(AudioRecorder recorder, AudioRecorder.FileSlicer fileSlicer) {
        mRecorder = recorder;
        mFileSlicer = fileSlicer;
    }

    void setAudioSegmentDuration(int seconds) {
        mSegmentDuration = seconds;
    }

    void setWrappedRecordListener(AudioRecorder.RecordListener listener) {
        mWrappedRecordListener = listener;
    }

    void setWrappedDurationListener(AudioRecorder.DurationChangedListener listener) {
        mWrappedDurationListener = listener;
    }

    /**
     * Marks the current duration as the latest slice point. Without this after a slice, the check
     * in onTimeTick stays true and slices again on every tick.
     */
    void refreshLatestSliceDuration() {
        mLatestSliceDuration = mDuration;
    }

    void updateFinalRecordState(int state) {
        mFinalRecordState = state;
    }

    /**
     * True for start (1) and resume (3); false for stop, pause or no request yet (0).
     */
    boolean isFinalRecordingState() {
        return mFinalRecordState == 1 || mFinalRecordState == 3;
    }

    @Override
    public void onStart() {
        // Each new recording restarts the slice arithmetic from zero.
        mDuration = 0;
        mLatestSliceDuration = 0;
        AudioRecorder.RecordListener listener = mWrappedRecordListener;
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        AudioRecorder.RecordListener listener = mWrappedRecordListener;
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void onTimeTick(int recordDuration) {
        // Stored before slicing so refreshLatestSliceDuration can record this tick as the slice
        // point.
        mDuration = recordDuration;
        AudioRecorder.DurationChangedListener listener = mWrappedDurationListener;
        if (listener != null) {
            listener.onTimeTick(recordDuration);
        }
        // Example: with a 60-second segment and the latest slice at 120, ticks 121 to 179 do
        // nothing and tick 180 slices. A segment of zero or less turns slicing off.
        if (mSegmentDuration > 0 && recordDuration - mLatestSliceDuration >= mSegmentDuration) {
            mFileSlicer.sliceAudioFile();
        }
    }
}
