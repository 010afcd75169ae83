/*
 * Stand-in for the Omega SDK's holder of the application context.
 */
package com.didichuxing.omega.sdk.feedback.util;

import android.content.Context;

public final class SwarmUtil {

    private static Context sApplication;

    private SwarmUtil() {
    }

    public static void setApplication(Context application) {
        sApplication = application;
    }

    public static Context getApplication() {
        return sApplication;
    }
}
