/*
 * Gson-mapped panel entry made of an int type and four content slots, one per kind of activity;
 * the TYPE_ constants name type values 1 to 4, each paired by name with one slot, and JSON without
 * "type" leaves type at 0, which matches none of them.
 */
package com.didi.nav.driving.sdk.homeact.model;

import com.google.gson.annotations.SerializedName;

public class ActPannel {
    public static final int TYPE_ACTPERSONALCENTER = 1;
    public static final int TYPE_ACTNORMAL = 2;
    public static final int TYPE_ROTATIONACT = 3;
    public static final int TYPE_RANKLISTACT = 4;

    public @interface ActType {
    }

    @SerializedName("type")
    public int type;
    @SerializedName("rotationAct")
    public ActRotation rotationAct;
    @SerializedName("personalCenterAct")
    public ActPersonalCenter personalCenterAct;
    @SerializedName("normalAct")
    public ActNormal normalAct;
    @SerializedName("rankListAct")
    public ActTopList rankListAct;
}
