/*
 * Gson-mapped group of ActNormal items plus display settings: whether it can be closed, whether it
 * rotates automatically and at what interval in milliseconds, daily and weekly show limits, and
 * two color strings.
 */
package com.didi.nav.driving.sdk.homeact.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActRotation {
    @SerializedName("canClose")
    public boolean canClose;
    @SerializedName("autoRotation")
    public boolean autoRotation;
    @SerializedName("intervalMs")
    public int intervalMs;
    @SerializedName("maxShowTimesDay")
    public int maxShowTimesDay;
    @SerializedName("maxShowTimesWeek")
    public int maxShowTimesWeek;
    @SerializedName("bgColor")
    public String bgColor;
    @SerializedName("frameColor")
    public String frameColor;
    @SerializedName("acts")
    public List<ActNormal> acts;
}
