package com.didi.hawaii.utils;

/** Clock of the hawaii SDK. */
public final class HWSystem {
    private HWSystem() {}

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
