/*
 * Gson model recording which kind of back action occurred, as one of the three BACK_SOURCE
 * constants.
 */
package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

public class BackInfo {

    public static final int BACK_SOURCE_BUTTON = 1;
    public static final int BACK_SOURCE_KEY = 2;
    public static final int BACK_SOURCE_GESTURE = 3;

    @SerializedName("source")
    int source;

    public BackInfo() {}

    public BackInfo(int source) {
        this.source = source;
    }
}
