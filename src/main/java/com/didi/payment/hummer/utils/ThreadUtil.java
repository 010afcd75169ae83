package com.didi.payment.hummer.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs the payment Hummer bridges' callbacks on the main thread. */
public class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, synchronously. From other threads it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
