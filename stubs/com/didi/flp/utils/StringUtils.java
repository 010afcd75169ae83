/*
 * Stand-in for the fused location SDK's log helper: lines go to the log interface the location
 * SDK set (its Bamai log), none while it is unset.
 */
package com.didi.flp.utils;

import com.didi.flp.IBamaiLogInterface;

public final class StringUtils {
    public static volatile IBamaiLogInterface mLogInterface;

    private StringUtils() {
    }

    public static void toBamai(String text) {
        IBamaiLogInterface log = mLogInterface;
        if (log != null) {
            log.log(text);
        }
    }

    public static void force2Bamai(String text) {
        IBamaiLogInterface log = mLogInterface;
        if (log != null) {
            log.forceLog(text);
        }
    }
}
