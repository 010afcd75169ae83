/*
 * Stand-in for the speech SDK's stored times: last stats request and last stats upload.
 */
package com.didi.speechsynthesizer.publicutility;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharePreferencesUtils {

    private SharePreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("speech_synthesizer", Context.MODE_PRIVATE);
    }

    public static long getLastRequestStatTime(Context context) {
        return prefs(context).getLong("last_request_stat_time", 0);
    }

    public static void setLastRequestStatTime(Context context, long time) {
        prefs(context).edit().putLong("last_request_stat_time", time).apply();
    }

    /** Before any upload, the first time this is asked: statistics count from the first use. */
    public static long getLastUploadStatTime(Context context) {
        long time = prefs(context).getLong("last_upload_stat_time", 0);
        if (time == 0) {
            time = System.currentTimeMillis() - 60 * 60 * 1000L;
            setLastUploadStatTime(context, time);
        }
        return time;
    }

    public static void setLastUploadStatTime(Context context, long time) {
        prefs(context).edit().putLong("last_upload_stat_time", time).apply();
    }
}
