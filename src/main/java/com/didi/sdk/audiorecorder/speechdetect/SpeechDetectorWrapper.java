/*
 * Public entry point for speech detection. It always builds an ACE detector (type 1) and delegates
 * every ISpeechDetector call to it. buildRelations wires the PCM pipeline. The recorder feeds this
 * wrapper, and the wrapper feeds the detector. The detector's ACE proxy passes mixed or raw frames
 * to the AMR encoder, and the encoder feeds the file writer.
 */
package com.didi.sdk.audiorecorder.speechdetect;

import android.content.Context;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.helper.recorder.modules.AmrEncoder;
import com.didi.sdk.audiorecorder.helper.recorder.modules.AmrFileWriter;
import com.didi.sdk.audiorecorder.helper.recorder.modules.PcmRecorder;

/**
 * desc: 语音检测包装工具
 */
public class SpeechDetectorWrapper implements ISpeechDetector {

    /**
     * Never null after construction, so the delegating methods call it without checks.
     */
    private ISpeechDetector mDetector;

    public SpeechDetectorWrapper(Context appContext) {
        // 1: ACE检测
        mDetector = new SpeechDetectorFactory().create(appContext, 1);
    }

    /**
     * 对recorder来说是消费方
     * 对encoder来说是生产方
     *
     * @param recorder recorder
     * @param encoder  encoder
     */
    public void buildRelations(PcmRecorder recorder, AmrEncoder encoder, AmrFileWriter writer) {
        // recorder和detector的关系
        recorder.addPcm8kConsumer(this);
        // detector和encoder关系
        setPcm8kConsumer(encoder);
        // encoder和writer关系
        encoder.setAmrConsumer(writer);
    }

    @Override
    public void updateParams(String params) {
        mDetector.updateParams(params);
    }

    @Override
    public void connectToTtsServer(String serverName) {
        mDetector.connectToTtsServer(serverName);
    }

    @Override
    public void clearTtsDataCache() {
        mDetector.clearTtsDataCache();
    }

    @Override
    public void setDetectListener(AudioRecorder.WordsDetectListener listener) {
        mDetector.setDetectListener(listener);
    }

    @Override
    public void setSensitiveWordsUploader(ISensitiveWordsUploader uploader) {
        mDetector.setSensitiveWordsUploader(uploader);
    }

    /**
     * buildRelations sets this to the encoder; it takes effect only because the detector here is
     * always ACE.
     */
    @Override
    public void setPcm8kConsumer(Supporter.Pcm8kConsumer pcm8kConsumer) {
        mDetector.setPcm8kConsumer(pcm8kConsumer);
    }

    /**
     * The recorder calls this once buildRelations has registered the wrapper; frames continue to
     * the detector and, through its proxy, to the encoder.
     */
    @Override
    public void onPcm8kFeed(byte[] pcms, int length) {
        mDetector.onPcm8kFeed(pcms, length);
    }

    @Override
    public void start() {
        mDetector.start();
    }

    @Override
    public void stop() {
        mDetector.stop();
    }

    @Override
    public boolean isStarted() {
        return mDetector.isStarted();
    }
}
