/*
 * Gson-mapped description of one activity item with picture, link, id, title, icon and styled
 * text; showType is an int whose two values are named by the TYPE_PIC and TYPE_TEXT constants.
 */
package com.didi.nav.driving.sdk.homeact.model;

import com.google.gson.annotations.SerializedName;

public class ActNormal {
    public static final int TYPE_PIC = 0;
    public static final int TYPE_TEXT = 1;

    @SerializedName("picURL")
    public String picUrl;
    @SerializedName("actURL")
    public String actUrl;
    @SerializedName("actID")
    public String actId;
    @SerializedName("actTitle")
    public String actTitle;
    @SerializedName("actIconURL")
    public String actIconUrl;
    @SerializedName("showType")
    public int showType;
    @SerializedName("text")
    public Text text;
}
