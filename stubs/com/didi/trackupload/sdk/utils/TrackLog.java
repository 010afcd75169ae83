/* Stand-in for the track upload SDK's logger: writes through the platform log. */
package com.didi.trackupload.sdk.utils;

import android.util.Log;

public final class TrackLog {

    private TrackLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
