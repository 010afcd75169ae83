package com.didi.nav.sdk.common.tts;

/** Told when a navigation voice broadcast has ended, however it ended. */
public interface NavTtsStatusListener {

    /**
     * Takes no result, so a listener cannot tell how the broadcast ended.
     */
    void onPlayComplete();
}
