package com.didi.beatles.im.common;

/**
 * The IM's voice message player: its voice channel listener (speaker or earpiece, chosen by the
 * proximity sensor). A listener takes the change either as the channel or as the tip to show.
 */
public final class IMBtsAudioPlayer {

    private IMBtsAudioPlayer() {
    }

    public interface onVoiceChannelChangeListener {
        /**
         * Both callbacks default to no-ops, so a listener overrides only the form it uses.
         */
        default void onVoiceChannelChange(int message, int imgResource) {
        }

        default void onVoiceChannelChanged(int channel) {
        }
    }
}
