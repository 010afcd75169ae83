/*
 * Stand-in for the business core library (package com.weldavel.biz_core.utils has no first-commit source): written from the app's callers.
 */
package com.weldavel.biz_core.utils;

import android.util.Log;

/**
 * Debug log that prints only in a debuggable build.
 */
public class L {

    public static void d(String tag, String msg) {
        if (UIUtils.isDebuggable()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
