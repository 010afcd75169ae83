/*
 * Request body that asks for a city's restricted numbers, keyed by an integer city id.
 */
package com.didi.nav.driving.sdk.carmgr.model;

import com.didi.nav.driving.sdk.net.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * 获取当前城市限行号
 */
public class FetchRestricNumRequest extends BaseRequest {
    @SerializedName("cityID")
    public int cityID;  // 城市ID

}
