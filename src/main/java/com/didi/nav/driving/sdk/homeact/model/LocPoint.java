/*
 * Longitude and latitude pair serialized under the capitalized keys "Lng" and "Lat", both 0 until
 * set.
 */
package com.didi.nav.driving.sdk.homeact.model;

import com.google.gson.annotations.SerializedName;

public class LocPoint {
    @SerializedName("Lng")
    public double lng = 0;

    @SerializedName("Lat")
    public double lat = 0;
}
