/*
 * Gson-mapped reply to the home activity request: an int ret and a msg string, five ActRotation
 * slots for named screen areas, and a list of ActPannel entries for the bottom area whose type
 * picks the slot that is filled.
 */
package com.didi.nav.driving.sdk.homeact.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeActResponse {
    @SerializedName("ret")
    public int ret;
    @SerializedName("msg")
    public String msg;
    @SerializedName("leftTopActPannel")
    public ActRotation leftTopActPannel;
    @SerializedName("middleTopActPannel")
    public ActRotation middleTopActPannel;
    @SerializedName("searchBoxTopActPannel")
    public ActRotation searchBoxTopActPannel;
    @SerializedName("searchBoxBottomActPannel")
    public ActRotation searchBoxBottomActPannel;
    @SerializedName("popupActPannel")
    public ActRotation popupActPannel;
    @SerializedName("bottomActPannels")
    public List<ActPannel> bottomActPannels;
}
