/*
 * Adds error and interrupt callbacks, each given the task's hash code.
 */
package com.garmetro.charge.tts;

public interface PlayStateListener2 extends PlayStateListener {
    /**
     * 音频播放出错
     */
    void onPlayError(int hashcode);

    /**
     * 音频播放中断回调
     */
    void onPlayInterrupt(int hashcode);
}
