/*
 * Stand-in for the map SDK's utilities (package com.didi.hawaii.utils has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.utils;

/** Clock of the hawaii SDK. */
public final class HWSystem {
    private HWSystem() {}

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
