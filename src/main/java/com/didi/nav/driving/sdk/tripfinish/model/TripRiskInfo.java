/*
 * Gson model that pairs a risk type, read from the JSON key safetyType, with a count. The
 * constants are distinct powers of two that type can be compared against.
 */
package com.didi.nav.driving.sdk.tripfinish.model;

import com.google.gson.annotations.SerializedName;

public class TripRiskInfo {

    public static final int RISK_SHARP_TURN = 4;
    public static final int RISK_SLOW_DOWN = 8;
    public static final int RISK_RAPID_ACC = 16;
    public static final int RISK_SUDDEN_CHANGE = 128;

    @SerializedName("safetyType")
    public int type;
    @SerializedName("count")
    public int count;

    @Override
    public String toString() {
        return "TripRiskInfo{" +
                "type=" + type +
                ", count=" + count +
                '}';
    }
}
