package com.didi.nav.driving.sdk.speechsquare.download;

/** Told of a voice package's download progress (0-100). */
public interface ProgressListener {
    /**
     * Progress is a percentage, so 50 means half downloaded.
     */
    void onProgress(int voiceId, int progress);
}
