/*
 * Gson model of a panel item whose id, title, picture URL and action URL are all kept as strings.
 */
package com.didi.nav.driving.sdk.tripfinish.model;

import com.google.gson.annotations.SerializedName;

public class TripPannel {

    @SerializedName("ID")
    public String ID;
    @SerializedName("title")
    public String title;
    @SerializedName("picURL")
    public String picURL;
    @SerializedName("actURL")
    public String actURL;

    @Override
    public String toString() {
        // Log text starts with TripPannels{ instead of the class name, which matters when
        // searching logs.
        return "TripPannels{" +
                "ID='" + ID + '\'' +
                ", title='" + title + '\'' +
                ", picURL='" + picURL + '\'' +
                ", actURL='" + actURL + '\'' +
                '}';
    }
}
