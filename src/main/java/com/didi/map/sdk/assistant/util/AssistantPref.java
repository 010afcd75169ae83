/*
 * Process-wide singleton over the private SharedPreferences file "map_setting_selfdriving" that
 * stores two booleans. The first records whether the voice assistant is awake and is kept per user
 * by prefixing the current user id to its key. The second records whether recording permission was
 * denied and sits under one key shared by all users. Every write goes through the single editor
 * created with the instance and is saved with apply().
 */
package com.didi.map.sdk.assistant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirilio.settinguserinfo.UserInfos;

public class AssistantPref {

    private final static String PJ_NAME = "map_setting_selfdriving";

    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;

    private final static String VOICEASSIST_IS_WAKEUP = "VOICEASSIST_IS_WAKEUP";
    private final static String RECORD_PERMISSION_DENIED = "audio_denied";

    private static AssistantPref INSTANCE;

    private AssistantPref(Context context) {
        // Uses the application context, so the singleton holds no Activity.
        mPref = context.getApplicationContext()
                       .getSharedPreferences(PJ_NAME, Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    public static AssistantPref getInstance(Context context) {
        // The instance is created lazily under a class lock. Only the first caller's context is
        // used; contexts passed to later calls are ignored.
        if (INSTANCE == null) {
            synchronized (AssistantPref.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AssistantPref(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 语音助手是否现在处于唤醒状态
     */
    public boolean isVoiceAssistantWakeUp() {
        // The key is the user id followed by "VOICEASSIST_IS_WAKEUP"; for example, user id "42"
        // reads "42VOICEASSIST_IS_WAKEUP". A user with no stored value gets false.
        String uid = UserInfos.getInstance().getProvider().getUserId();
        if (mPref != null) {
            return mPref.getBoolean(uid + VOICEASSIST_IS_WAKEUP, false);
        }
        return false;
    }

    /**
     * 设置语音助手是否处于唤醒状态
     */
    public void setVoiceAssistantWakeUp(boolean isVoiceAssistantWakeUp) {
        String uid = UserInfos.getInstance().getProvider().getUserId();
        if (mEditor != null) {
            mEditor.putBoolean(uid + VOICEASSIST_IS_WAKEUP, isVoiceAssistantWakeUp);
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a later read in this process sees the new value.
            mEditor.apply();
        }
    }

    /**
     * 是否禁止开启声音通道
     *
     * @param recordPermissionDenied true 为禁止声音通道 false相反
     */
    public void setRecordPermissionDenied(boolean recordPermissionDenied) {
        if (mEditor != null) {
            // This key has no user prefix, so the flag is shared by every user.
            mEditor.putBoolean(RECORD_PERMISSION_DENIED, recordPermissionDenied);
            mEditor.apply();
        }
    }

    /**
     * 上次是否禁止开启声音通道
     *
     * @return true 上次为禁止声音通道 false上次没有禁止或是正常
     */
    public boolean isRecordPermissionDenied() {
        if (mPref != null) {
            return mPref.getBoolean(RECORD_PERMISSION_DENIED, false);
        }
        return false;
    }
}
