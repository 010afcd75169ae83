package com.didi.sdk.map.web.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a log request made of a level, a tag and a message.
 */
public class LogInfo {
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_ERROR = 2;

    @SerializedName("level")
    public int level;

    @SerializedName("tag")
    public String tag;

    @SerializedName("msg")
    public String msg;

    /**
     * Valid only when level is one of the three LEVEL constants and both tag and msg are
     * non-empty; for example level 3 or an empty tag fails.
     */
    public boolean checkRequiredFields() {
        return  (level == LEVEL_DEBUG || level == LEVEL_INFO || level == LEVEL_ERROR)
                && !TextUtils.isEmpty(tag)
                && !TextUtils.isEmpty(msg);
    }
}
