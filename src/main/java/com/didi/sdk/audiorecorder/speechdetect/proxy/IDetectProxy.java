package com.didi.sdk.audiorecorder.speechdetect.proxy;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.speechdetect.ISensitiveWordsUploader;

/**
 * The side of a speech detector that talks to the detecting engine.
 */
public interface IDetectProxy {
    /** 20 ms of 8 kHz 16-bit silence: the TTS frame when nothing is spoken. */
    byte[] EMPTY_TTS_FRAME = new byte[640];

    void start();

    void stop();

    boolean isStarted();

    /**
     * Frames are 8 kHz 16-bit PCM, as in EMPTY_TTS_FRAME, whose 640 bytes are 8000 × 0.02 s × 2
     * bytes.
     */
    void handle8kPcmFrame(byte[] pcm8kFrame, int frameLen);

    void updateOrderParams(String params);

    void setWordsDetectListener(AudioRecorder.WordsDetectListener listener);

    void setSensitiveWordsUploader(ISensitiveWordsUploader uploader);
}
