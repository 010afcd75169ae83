package com.didi.beatles.im.common;

/**
 * The IM's voice helper. Voice messages are neither recorded nor played in this build (the bottom
 * bar has no voice panel, the rows no voice player, and no proximity sensor switches the channel),
 * so there is nothing to start, stop or cancel.
 */
public final class IMBtsAudioHelper {

    private IMBtsAudioHelper() {
    }

    /**
     * Takes a listener but keeps none, so it never hears a channel change.
     */
    public static void initSensorModle(IMBtsAudioPlayer.onVoiceChannelChangeListener listener) {
    }

    public static void releaseSensorModle() {
    }

    public static void stopPlaying() {
    }

    public static void cancelRecording() {
    }
}
