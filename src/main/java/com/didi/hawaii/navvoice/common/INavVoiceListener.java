/*
 * Callbacks for voice-package downloads: one general success callback, plus per-voiceId success,
 * failure with an error code, progress, pause and cancel.
 */
package com.didi.hawaii.navvoice.common;

/**
 * 语音包下载回调
 */
public interface INavVoiceListener {

    void voicePkgDownSuccess();

    void onStarPkgSuccess(int voiceId);

    void onStarPkgFailed(int voiceId, int errorCode);

    void onStarPkgProgress(int voiceId, int progress);

    void onStarPkgPaused(int voiceId);

    void onStarPkgCanceled(int voiceId);
}
