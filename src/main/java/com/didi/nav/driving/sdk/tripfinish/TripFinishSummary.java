/*
 * Gson model of the overview summary, holding display text and an integer badge type; missing keys
 * leave text null and badgeType 0.
 */
package com.didi.nav.driving.sdk.tripfinish;

import com.google.gson.annotations.SerializedName;

public class TripFinishSummary {
    @SerializedName("text")
    public String text;
    @SerializedName("badgeType")
    public int  badgeType;

    @Override
    public String toString() {
        return "TripFinishSummary{" +
                "text='" + text + '\'' +
                ", badgeType=" + badgeType +
                '}';
    }
}
