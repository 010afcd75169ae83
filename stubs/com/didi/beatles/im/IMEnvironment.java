/*
 * Stand-in for the IM SDK's environment checks: whether the app is a debuggable build.
 */
package com.didi.beatles.im;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class IMEnvironment {

    private IMEnvironment() {
    }

    public static boolean isApkInDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
