/*
 * Gson-mapped content of a personal-center activity: id and link, background and badge image URLs,
 * three styled Text labels and a RightInfo list; bgUrl is read from the JSON key "bgPicURL", not
 * "bgUrl".
 */
package com.didi.nav.driving.sdk.homeact.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActPersonalCenter {
    @SerializedName("actID")
    public String actId;
    @SerializedName("actURL")
    public String actUrl;
    @SerializedName("middleText")
    public Text middleText;
    @SerializedName("bgPicURL")
    public String bgUrl;
    @SerializedName("rightBadgeURL")
    public String rightBadgeUrl;
    @SerializedName("rightTopText")
    public Text rightTopText;
    @SerializedName("rightName")
    public Text rightName;
    @SerializedName("rightList")
    public List<RightInfo> rightList;
}
