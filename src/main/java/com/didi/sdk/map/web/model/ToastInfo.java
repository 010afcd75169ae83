/*
 * Holds a toast's text and its kind, read from the text and type JSON keys.
 */
package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

public class ToastInfo {

    public static final int TYPE_INFO = 0;
    public static final int TYPE_WARN = 1;
    public static final int TYPE_ERROR = 2;

    @SerializedName("text")
    public String text;

    @SerializedName("type")
    public int type;

}
