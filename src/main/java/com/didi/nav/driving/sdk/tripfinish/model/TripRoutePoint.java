/*
 * Gson model of one track point plus a flag. The JSON key break is a Java keyword, so the field is
 * named isbreak.
 */
package com.didi.nav.driving.sdk.tripfinish.model;

import com.google.gson.annotations.SerializedName;

public class TripRoutePoint {

    @SerializedName("point")
    public TripPoint point;
    @SerializedName("break")
    public boolean isbreak;

    @Override
    public String toString() {
        return "TripRoutePoint{" +
                "point=" + point +
                ", isbreak=" + isbreak +
                '}';
    }
}
