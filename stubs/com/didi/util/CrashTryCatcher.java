/*
 * Stand-in for the crash reporter's catcher: a caught exception goes to the system log.
 */
package com.didi.util;

import android.util.Log;

public final class CrashTryCatcher {

    private CrashTryCatcher() {
    }

    public static void logCrash(Throwable e) {
        Log.e("CrashTryCatcher", "caught", e);
    }
}
