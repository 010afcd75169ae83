/*
 * Stand-in for the push SDK's log switch: keeps the level the app sets.
 */
package com.didi.sdk.push;

public final class PushLog {
    private static int sLevel;

    private PushLog() {
    }

    public static void setLevel(int level) {
        sLevel = level;
    }

    public static int getLevel() {
        return sLevel;
    }
}
