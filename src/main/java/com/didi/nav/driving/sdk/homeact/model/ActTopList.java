/*
 * Gson-mapped wrapper holding the rank-list cards read from the "cardList" array.
 */
package com.didi.nav.driving.sdk.homeact.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActTopList {
    @SerializedName("cardList")
    public List<ActTopItem> cardList;
}
