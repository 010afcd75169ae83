/*
 * Stand-in for the audio recorder SDK's record service contract (main- or separate-process), as
 * the main-process service implements it.
 */
package com.didi.sdk.audiorecorder.service;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;

public interface IRecordService {
    void setRecordStateListener(AudioRecorder.RecordListener listener);

    void sliceAudioFile();

    void updateSpeechDetectParams(String params);

    void setRecordErrorListener(AudioRecorder.OnErrorListener listener);

    void setRecordDurationListener(AudioRecorder.DurationChangedListener listener);

    void setFileSliceListener(AudioRecorder.FileSliceListener listener);

    void clearTtsDataCache();

    void setSpeechDetectListener(AudioRecorder.WordsDetectListener listener);

    void startRecord();

    void stopRecord();

    void resumeRecord();

    void pauseRecord();

    boolean isRecording();

    void setMicSilenceListener(AudioRecorder.OnMicSilenceListener listener);

    void set16kPcmConsumer(Supporter.Pcm16kConsumer consumer);
}
