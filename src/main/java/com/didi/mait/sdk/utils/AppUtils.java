package com.didi.mait.sdk.utils;

import android.content.Context;
import android.content.Intent;

public class AppUtils {

    /** Starts the app's launch activity in a new task, then ends this process. */
    public static void relaunchApp(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        // NEW_TASK lets a non-activity context start it; CLEAR_TASK drops the activities of the
        // old task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Killed after the start request, so the launch activity comes up in a new process; code
        // after this call does not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
