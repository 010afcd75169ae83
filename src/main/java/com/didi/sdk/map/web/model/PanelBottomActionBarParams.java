/*
 * Gson model for the panel's bottom action bar: a hidden flag, a business type and a not-parking
 * flag. The three-argument constructor builds one directly instead of parsing JSON.
 */
package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

public class PanelBottomActionBarParams {

    @SerializedName("is_hide")
    public boolean isHide;

    @SerializedName("biz_type")
    public int bizType;

    @SerializedName("is_not_parking")
    public boolean isNotParking;

    public PanelBottomActionBarParams() {}

    public PanelBottomActionBarParams(boolean isHide, int bizType, boolean isNotParking) {
        this.isHide = isHide;
        this.bizType = bizType;
        this.isNotParking = isNotParking;
    }
}
