/*
 * Gson model of one trip: its id, navigation start and end times as longs, and its start and end
 * places as nested TripPOI objects. toString builds log text that includes each nested object
 * through its own toString.
 */
package com.didi.nav.driving.sdk.tripfinish.model;

import com.google.gson.annotations.SerializedName;

public class TripInfo {

    @SerializedName("ID")
    public String ID;
    @SerializedName("startNaviTimeSec")
    public long startNaviTimeSec;
    @SerializedName("endNaviTimeSec")
    public long endNaviTimeSec;
    @SerializedName("startPOI")
    public TripPOI startPOI;
    @SerializedName("endPOI")
    public TripPOI endPOI;

    @Override
    public String toString() {
        return "TripInfo{" +
                "ID='" + ID + '\'' +
                ", startNaviTimeSec=" + startNaviTimeSec +
                ", endNaviTimeSec=" + endNaviTimeSec +
                ", startPOI=" + startPOI +
                ", endPOI=" + endPOI +
                '}';
    }
}
