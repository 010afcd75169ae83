package com.didi.map.setting.sdk;

import android.util.Log;

/** Log of the map settings SDK. */
public final class MapSettingLog {
    private static final String TAG = "MapSetting";

    private MapSettingLog() {
    }

    public static void log2sd(String tag, String msg) {
        // Goes to logcat at info level under "MapSetting", with the caller's tag prefixed.
        Log.i(TAG, tag + " " + msg);
    }
}
