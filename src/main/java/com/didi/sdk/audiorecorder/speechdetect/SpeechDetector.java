/*
 * Forwards detector calls to a detection proxy that newInstance chooses once by type. Type 0 gives
 * a DefaultDetectProxy, type 1 an ACEDetectProxy, and any other value leaves no proxy. Every
 * method checks the proxy first, so without one all calls do nothing and isStarted returns false.
 * TTS connection, TTS cache clearing and the downstream PCM consumer exist only on the ACE proxy
 * and are ignored for the default one.
 */
package com.didi.sdk.audiorecorder.speechdetect;

import android.content.Context;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.speechdetect.proxy.ACEDetectProxy;
import com.didi.sdk.audiorecorder.speechdetect.proxy.DefaultDetectProxy;
import com.didi.sdk.audiorecorder.speechdetect.proxy.IDetectProxy;

/**
 * desc: 语音检测负责人
 */
class SpeechDetector implements ISpeechDetector {

    /**
     * Null when newInstance got an unknown type; set once in the constructor and never replaced.
     */
    private IDetectProxy mProxy;

    private SpeechDetector(IDetectProxy proxy) {
        mProxy = proxy;
    }

    public static SpeechDetector newInstance(Context context, int type) {
        // Declared as the base type so either proxy can be assigned; it stays null when no case
        // matches.
        DefaultDetectProxy proxy = null;

        // 0: 默认检测代理，1: ACE检测代理，其他类型没有代理
        switch (type) {
            case 0:
                proxy = new DefaultDetectProxy(context);
                break;
            case 1:
                proxy = new ACEDetectProxy(context);
                break;
        }

        return new SpeechDetector(proxy);
    }

    @Override
    public void start() {
        if (mProxy != null) {
            mProxy.start();
        }
    }

    @Override
    public void stop() {
        if (mProxy != null) {
            mProxy.stop();
        }
    }

    @Override
    public boolean isStarted() {
        return mProxy != null && mProxy.isStarted();
    }

    @Override
    public void onPcm8kFeed(byte[] pcms, int length) {
        // The proxy receives each frame; the ACE proxy may mix it with TTS audio before passing it
        // downstream.
        if (mProxy != null) {
            mProxy.handle8kPcmFrame(pcms, length);
        }
    }

    @Override
    public void updateParams(String params) {
        if (mProxy != null) {
            mProxy.updateOrderParams(params);
        }
    }

    @Override
    public void setDetectListener(AudioRecorder.WordsDetectListener listener) {
        if (mProxy != null) {
            mProxy.setWordsDetectListener(listener);
        }
    }

    @Override
    public void connectToTtsServer(String serverName) {
        // With the default proxy this is a silent no-op, so only type 1 detectors connect to a TTS
        // server.
        if (mProxy != null && mProxy instanceof ACEDetectProxy) {
            ((ACEDetectProxy) mProxy).connectToTtsServer(serverName);
        }
    }

    @Override
    public void clearTtsDataCache() {
        if (mProxy != null && mProxy instanceof ACEDetectProxy) {
            ((ACEDetectProxy) mProxy).clearTtsDataCache();
        }
    }

    @Override
    public void setSensitiveWordsUploader(ISensitiveWordsUploader uploader) {
        if (mProxy != null) {
            mProxy.setSensitiveWordsUploader(uploader);
        }
    }

    @Override
    public void setPcm8kConsumer(Supporter.Pcm8kConsumer pcm8kConsumer) {
        if (mProxy != null && mProxy instanceof ACEDetectProxy) {
            ((ACEDetectProxy) mProxy).setPcm8kConsumer(pcm8kConsumer);
        }
    }
}
