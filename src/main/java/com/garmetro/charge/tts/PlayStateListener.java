package com.garmetro.charge.tts;

/**
 * Description : 播报状态回调
 */
public interface PlayStateListener {
    /**
     * 播报开始
     */
    void onPlayStart(int hashcode);

    /**
     * 音频播放结束回调
     */
    void onPlayComplete(int hashcode);

    /**
     * 播报状态改变
     */
    void onVoicePlayStateChanged(boolean isPlaying);
}
