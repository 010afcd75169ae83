package com.didi.beatles.im.common;

/**
 * Chat limits of the IM.
 */
public final class IMChatHelper {

    /** The longest voice message, in ms. */
    public static final int AUDIO_RECORD_MAX_DURATION = 60_000;

    private IMChatHelper() {
    }
}
