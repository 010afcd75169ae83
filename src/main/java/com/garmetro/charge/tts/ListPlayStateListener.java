/*
 * Passes only voice play-state changes on to the wrapped listener and ignores start and complete;
 * with a null wrapped listener every callback does nothing.
 */
package com.garmetro.charge.tts;

/**
 * 列表的播报监听回调类
 */
public class ListPlayStateListener implements PlayStateListener {
    private PlayStateListener mWrapperListener;

    public ListPlayStateListener(PlayStateListener wrapperListener) {
        this.mWrapperListener = wrapperListener;
    }

    @Override
    public void onVoicePlayStateChanged(boolean isPlaying) {
        if (mWrapperListener != null) {
            mWrapperListener.onVoicePlayStateChanged(isPlaying);
        }
    }

    @Override
    public void onPlayStart(int hashcode) {

    }

    @Override
    public void onPlayComplete(int hashcode) {

    }
}
