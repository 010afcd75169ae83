package com.didi.sdk.audiorecorder.speechdetect;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;

/**
 * A speech detector: fed the recorder's 8 kHz frames, it hands them on (mixed against the TTS
 * output) to the next consumer and reports sensitive words.
 */
public interface ISpeechDetector extends Supporter.Pcm8kConsumer {
    void start();

    void stop();

    boolean isStarted();

    void updateParams(String params);

    void setDetectListener(AudioRecorder.WordsDetectListener listener);

    /**
     * serverName is the socket name handed out by the TTS data server (see TTServerWrapper).
     */
    void connectToTtsServer(String serverName);

    void clearTtsDataCache();

    void setSensitiveWordsUploader(ISensitiveWordsUploader uploader);

    /**
     * The next stage that receives the frames this detector passes on.
     */
    void setPcm8kConsumer(Supporter.Pcm8kConsumer pcm8kConsumer);
}
