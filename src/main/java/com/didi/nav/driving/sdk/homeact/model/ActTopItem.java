/*
 * Gson-mapped card of a rank list with styled title and subtitle, an int position whose values 1
 * to 3 are named by the POSITION_ constants, an image URL and a link.
 */
package com.didi.nav.driving.sdk.homeact.model;

import com.google.gson.annotations.SerializedName;

public class ActTopItem {
    @SerializedName("title")
    public Text title;
    @SerializedName("subtitle")
    public Text subtitle;

    @SerializedName("position")
    public int position;                       //位置
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_RIGHT_TOP = 2;
    public static final int POSITION_RIGHT_DOWN = 3;
    @SerializedName("picURL")
    public String picURL;
    @SerializedName("actURL")
    public String actUrl;

    /**
     * Debug string that labels title as name and subtitle as desc; both are Text objects, which
     * define no toString, so they print as the default Object form.
     */
    @Override
    public String toString() {
        return "ActTopItem{" +
                "name=" + title +
                ", desc=" + subtitle +
                ", position=" + position +
                ", picURL='" + picURL + '\'' +
                ", actUrl='" + actUrl + '\'' +
                '}';
    }
}
