/*
 * Gson model of a named place, with an id and a TripPoint coordinate; toString nests the point's
 * own text for logs.
 */
package com.didi.nav.driving.sdk.tripfinish.model;

import com.google.gson.annotations.SerializedName;

public class TripPOI {

    @SerializedName("ID")
    public String ID;
    @SerializedName("name")
    public String name;
    @SerializedName("point")
    public TripPoint point;

    @Override
    public String toString() {
        return "TripPOI{" +
                "ID='" + ID + '\'' +
                ", name='" + name + '\'' +
                ", point=" + point +
                '}';
    }
}
