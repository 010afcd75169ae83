package com.garmetro.charge.tts;

/**
 * 播报的属性
 */
public interface PlayConstants {
    /***
     *  自适应TTS播报开关Key
     */
    String DIDI_NAV_TTS_TIMEOUT = "DComponet_Audio_play_timeout_param";
    /**
     * 配速常量
     */
    String DIDI_NAV_TTS_SPEEDPARAM = "timeSpeedParam";
}
