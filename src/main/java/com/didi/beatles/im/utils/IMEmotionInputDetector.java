package com.didi.beatles.im.utils;

/**
 * Watches the soft keyboard for the bottom bar's panels; the panels are sized from the keyboard's
 * last known height in pixels (0 until a keyboard has been measured).
 */
public class IMEmotionInputDetector {

    /**
     * Static, so one measured height is shared by every page.
     */
    public static int keyboardHeight;
}
