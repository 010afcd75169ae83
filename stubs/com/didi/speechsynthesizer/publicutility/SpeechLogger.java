/*
 * Stand-in for the speech SDK's logger: logcat lines.
 */
package com.didi.speechsynthesizer.publicutility;

import android.util.Log;

public final class SpeechLogger {

    private static final String TAG = "SpeechSynthesizer";

    private SpeechLogger() {
    }

    public static void logD(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logD(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logE(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
