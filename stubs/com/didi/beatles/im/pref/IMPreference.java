/*
 * Stand-in for the IM SDK's preferences: whether a user has been shown the phone guide; when the
 * notification bar was last closed; whether the chat page's top guide was shown.
 */
package com.didi.beatles.im.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class IMPreference {

    private static IMPreference instance;

    private final SharedPreferences prefs;

    private IMPreference(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("im_preference", Context.MODE_PRIVATE);
    }

    public static synchronized IMPreference getInstance(Context context) {
        if (instance == null) {
            instance = new IMPreference(context);
        }
        return instance;
    }

    public void setPhoneGuideShow(String uid) {
        prefs.edit().putBoolean("phone_guide_show_" + uid, true).apply();
    }

    public boolean isPhoneGuideShow(String uid) {
        return prefs.getBoolean("phone_guide_show_" + uid, false);
    }

    /** Whether the chat page's top guide is still to be shown (once). */
    public boolean shouldShowTopGuide() {
        return !prefs.getBoolean("top_guide_shown", false);
    }

    public void hasShowTopViewGuide() {
        prefs.edit().putBoolean("top_guide_shown", true).apply();
    }

    public long getNotifyCloseTime() {
        return prefs.getLong("notify_close_time", 0);
    }

    public void setNotifyCloseTime(long time) {
        prefs.edit().putLong("notify_close_time", time).apply();
    }
}
