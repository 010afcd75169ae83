package com.didi.beatles.im.utils;

/**
 * Debug switches of the IM.
 */
public final class IMField {

    public static final boolean DEBUG = false;

    private IMField() {
    }

    public static String getTag(String tag) {
        // E.g. getTag("chat") gives "IM_chat".
        return "IM_" + tag;
    }
}
