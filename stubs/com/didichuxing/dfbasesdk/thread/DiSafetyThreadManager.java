/*
 * Stand-in for the face base SDK's thread manager: the main thread's handler.
 */
package com.didichuxing.dfbasesdk.thread;

import android.os.Handler;
import android.os.Looper;

public class DiSafetyThreadManager {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getUiHandler() {
        return UI_HANDLER;
    }
}
