/*
 * Gson model that wraps the ordered TripRoutePoint entries under the key points; Gson leaves the
 * list null when the key is missing.
 */
package com.didi.nav.driving.sdk.tripfinish.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripTrackInfo {

    @SerializedName("points")
    public List<TripRoutePoint> points;

    @Override
    public String toString() {
        return "TripTrackInfo{" +
                "points=" + points +
                '}';
    }
}
