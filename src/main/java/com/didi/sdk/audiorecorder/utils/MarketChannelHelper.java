/*
 * Supplies a fixed channel identifier: getChannelID always returns the same constant.
 */
package com.didi.sdk.audiorecorder.utils;

public final class MarketChannelHelper {

    private static final String ANDROID_ID = "2010000001";

    private MarketChannelHelper() {
    }

    public static String getChannelID() {
        return ANDROID_ID;
    }
}
