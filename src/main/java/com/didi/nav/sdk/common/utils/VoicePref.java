/*
 * Lazily created singleton over one private SharedPreferences file that stores voice-assistant
 * navigation state per user. Each key is the uid followed by a fixed suffix, so several users
 * share the file without clashing. All writes go through one shared editor and are applied
 * asynchronously.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class VoicePref {
    private static final String PJ_NAME = "map_setting_voice_assistant";
    private static final String IS_USED_VOICEASSIST_INNAV = "_IS_USED_VOICEASSIST_INNAV";
    private static final String LAST_SHOW_VA_GUIDE_TIME_INNAV = "_LAST_SHOW_VOICEASSIST_GUIDE_TIME_INNAV";

    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;


    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private volatile static VoicePref sInstance;

    private VoicePref(Context context){
        // The application context is used so the singleton does not hold on to the caller's
        // context.
        mPref = context.getApplicationContext().getSharedPreferences(PJ_NAME, Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    public static VoicePref getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VoicePref.class) {
                if (sInstance == null) {
                    // Only the first caller's context is used; contexts passed on later calls are
                    // ignored.
                    sInstance = new VoicePref(context);
                }
            }
        }
        return sInstance;
    }

    public void setIsUsedVoiceassistInNav(String uid, boolean isUsed) {
        if (mEditor != null) {
            mEditor.putBoolean(uid + IS_USED_VOICEASSIST_INNAV, isUsed);
            commit();
        }
    }

    public boolean getIsUsedVoiceassistInNav(String uid) {
        if (mPref != null) {
            // Returns false for a uid that was never written.
            return mPref.getBoolean(uid + IS_USED_VOICEASSIST_INNAV, false);
        }
        return false;
    }

    public void setLastShowVAGuideTimeInNav(String uid, long time) {
        if (mEditor != null) {
            mEditor.putLong(uid + LAST_SHOW_VA_GUIDE_TIME_INNAV, time);
            commit();
        }
    }

    public long getLastShowVAGuideTimeInNav(String uid) {
        if (mPref != null) {
            // Returns 0 when no time has been stored for this uid.
            return mPref.getLong(uid + LAST_SHOW_VA_GUIDE_TIME_INNAV, 0);
        }
        return 0;
    }

    private void commit() {
        if (mEditor != null) {
            // apply updates the in-memory values at once and writes to disk in the background,
            // with no result reported.
            mEditor.apply();
        }
    }
}
