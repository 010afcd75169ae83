package com.didi.beatles.im.access;

/**
 * Stand-in for the IM SDK's engine: only the switch of its floating chat window; no IM SDK, so
 * there is no window to show or hide.
 */
public final class IMEngine {
    private IMEngine() {
    }

    public static void enableImFloatWindow(boolean enable) {
    }
}
