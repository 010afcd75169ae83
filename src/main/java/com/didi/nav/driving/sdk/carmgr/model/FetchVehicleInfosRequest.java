/*
 * Request body for fetching a user's vehicle list, identified by UID. It also carries the
 * visitorInfo inherited from BaseRequest, and toString prints both fields.
 */
package com.didi.nav.driving.sdk.carmgr.model;

import com.didi.nav.driving.sdk.net.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * 获取车辆信息列表
 */
public class FetchVehicleInfosRequest extends BaseRequest {
    @SerializedName("UID")
    public String UID;

    @Override
    public String toString() {
        return "FetchVehicleInfosRequest{" +
                "visitorInfo=" + visitorInfo +
                ", UID='" + UID + '\'' +
                '}';
    }
}
