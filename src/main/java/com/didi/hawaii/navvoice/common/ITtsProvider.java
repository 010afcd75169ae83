/*
 * Contract for a vendor TTS engine. Implementations are initialized with a Context, manage voice
 * packages through downloads, selection and switching, and take an INavVoiceListener for download
 * events. They play or stop speech given as TtsVoiceDataInfo, as prior text or as a URL, and
 * report through a SpeechSynthesizerListener.
 */
package com.didi.hawaii.navvoice.common;

import android.content.Context;

/**
 * 提供各厂商tts能力
 */
public interface ITtsProvider {

    void init(Context context);

    void dowLoadVoicePackData();

    void setNavVoiceListener(INavVoiceListener listener);

    int useVoice(int voiceId);

    int switchVoice(int voiceId);

    int switchPlayerStreamType(int streamType, boolean enable);

    int playTts(Context context, TtsVoiceDataInfo voiceDataInfo, SpeechSynthesizerListener listener);

    void downloadDefaultPkg();

    void cancelPriorVoice();

    String getVoicePkgAbsName();

    int stopTts(Context context);

    void playPriorTts(Context context, String text, SpeechSynthesizerListener listener);

    void playPriorUrl(String url, SpeechSynthesizerListener listener);

}
