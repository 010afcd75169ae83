/*
 * Do-nothing implementation of ITtsProvider, held as an eagerly built singleton. Every method
 * ignores its arguments, initialisation and playback do nothing, getVoicePkgAbsName returns null
 * and each int-returning method returns 0.
 */
package com.didi.hawaii.navvoice.driver;

import android.content.Context;

import com.didi.hawaii.navvoice.common.INavVoiceListener;
import com.didi.hawaii.navvoice.common.ITtsProvider;
import com.didi.hawaii.navvoice.common.SpeechSynthesizerListener;
import com.didi.hawaii.navvoice.common.TtsVoiceDataInfo;

public class NormalTts implements ITtsProvider {

    /**
     * Created at class load; the private constructor makes getInstance the only way to obtain it.
     */
    private static NormalTts instance = new NormalTts();
    public static NormalTts getInstance() {
        return instance;
    }

    private NormalTts() {
        //no op
    }

    @Override
    public void init(Context context) {
        //no op
    }

    @Override
    public void setNavVoiceListener(INavVoiceListener navVoiceListener) {
        //no op
    }

    /**
     * No package path is ever reported; callers receive null.
     */
    @Override
    public String getVoicePkgAbsName() {
        //no op
        return null;
    }

    /**
     * Returns 0 whatever voiceId is passed, as do the other int-returning methods here.
     */
    @Override
    public int useVoice(int voiceId) {
        //no op
        return 0;
    }

    @Override
    public int switchVoice(int language) {
        //no op
        return 0;
    }

    @Override
    public void downloadDefaultPkg() {
        //no op
    }

    @Override
    public void dowLoadVoicePackData() {
        //no op
    }

    /**
     * Nothing is played and the listener is never invoked, so a caller waiting for it gets no
     * completion.
     */
    @Override
    public int playTts(Context context, TtsVoiceDataInfo info, SpeechSynthesizerListener speechSynthesizerListener) {
        //no op
        return 0;
    }

    @Override
    public int stopTts(Context context) {
        //no op
        return 0;
    }

    @Override
    public void cancelPriorVoice() {
        //no op
    }

    @Override
    public void playPriorTts(Context context, String content, SpeechSynthesizerListener speechSynthesizerListener) {
        //no op
    }

    @Override
    public void playPriorUrl(String url, SpeechSynthesizerListener speechSynthesizerListener) {
        //no op
    }

    @Override
    public int switchPlayerStreamType(int streamType, boolean playImmediately) {
        //no op
        return 0;
    }
}
