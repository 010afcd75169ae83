/*
 * Stand-in for the business core library (package com.weldavel.biz_core.utils has no first-commit source): written from the app's callers.
 */
package com.weldavel.biz_core.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide access to the Application set by {@link #init} at start, and to the main thread.
 */
public class UIUtils {

    private static Application sApp;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }

    public static Context getContext() {
        return sApp;
    }

    /** True for a build that is marked debuggable in its manifest. */
    public static boolean isDebuggable() {
        return sApp != null
                && (sApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runInMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
