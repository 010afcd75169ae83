/*
 * A pair of callbacks: isNeedPlay decides whether the speech plays, and onPlay receives its id.
 */
package com.garmetro.charge.tts;

public interface VoiceRequestListener {

    /**
     * 判断当前是否需要播该语音
     *
     */
    boolean isNeedPlay();

    /**
     * 进行语音播报
     *
     * @param uuid
     */
    void onPlay(int uuid);
}
