/*
 * Gson model of a coordinate. The short JSON keys lng and lat map to the longer field names, and a
 * missing key leaves the field at 0.0.
 */
package com.didi.nav.driving.sdk.tripfinish.model;

import com.google.gson.annotations.SerializedName;

public class TripPoint {

    @SerializedName("lng")
    public double longitude;
    @SerializedName("lat")
    public double latitude;

    @Override
    public String toString() {
        return "TripPoint{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                '}';
    }
}
