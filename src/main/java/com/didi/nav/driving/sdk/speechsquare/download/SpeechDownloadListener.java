/*
 * Download listener whose four callbacks all have default bodies returning true, so implementers
 * override only the events they need.
 */
package com.didi.nav.driving.sdk.speechsquare.download;

/**
 * 语音包下载状态监听器
 */
public interface SpeechDownloadListener {
    default boolean onSuccess(int reason) {
        return true;
    }

    default boolean onFailed(int reason) {
        return true;
    }

    default boolean onPause(int reason) {
        return true;
    }

    default boolean onProgress(int progress, int fileSize) {
        return true;
    }
}
