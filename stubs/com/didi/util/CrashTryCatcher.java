/*
 * Stand-in for the maker's crash reporter: a caught crash is written to the platform log.
 */
package com.didi.util;

import android.util.Log;

public final class CrashTryCatcher {

    private CrashTryCatcher() {
    }

    public static void logCrash(Throwable e) {
        Log.e("CrashTryCatcher", "caught crash", e);
    }
}
