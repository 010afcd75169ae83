/*
 * Finds the running process's name from the platform call first. When that gives null, it falls
 * back to the activity manager's process list, and it compares the result with the package name.
 */
package com.didi.sdk.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * Process facts.
 */
public final class ApplicationCompat {

    private ApplicationCompat() {
    }

    /** The name of this process. */
    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static String currentProcessName(Context context) {
        String name = getProcessName();
        // A non-null name is final. Without a context there is nowhere further to look, so the
        // null is returned as it is.
        if (name != null || context == null) {
            return name;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // This process is picked from the app's running processes by its own pid.
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** True in the process named after the package. */
    public static boolean isMainProcess(Context context) {
        String name = currentProcessName(context);
        // When no name is found or no context is given, the process counts as the main one.
        return name == null || context == null || name.equals(context.getPackageName());
    }
}
