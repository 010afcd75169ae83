package com.didi.map.sdk.assistant.recordsource;

/** PCM (16 kHz) frames taken from a recorder that another part of the app runs. */
public interface VoiceDataSource {
    /**
     * These control taking frames, not the recorder itself.
     */
    void start();

    void stop();

    void pause();

    void resume();

    /** The next frame, or null when none is ready; never blocks. */
    byte[] fetchPcm16kVoiceFrame();
}
