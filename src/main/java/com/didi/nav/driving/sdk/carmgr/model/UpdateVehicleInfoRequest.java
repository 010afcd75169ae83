/*
 * Request body for updating vehicles, which sends one UID with a list of UpdateInfo changes as a
 * batch. CarDataCenter.updateVehicleInfo passes it on to DolphinApi, but only when the user is
 * logged in.
 */
package com.didi.nav.driving.sdk.carmgr.model;

import com.didi.nav.driving.sdk.net.BaseRequest;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 更新车辆信息
 */
public class UpdateVehicleInfoRequest extends BaseRequest {
    @SerializedName("UID")
    public String UID;

    // 更新请求列表
    @SerializedName("updateInfos")
    public List<UpdateInfo> updateInfos;

    @Override
    public String toString() {
        return "UpdateVehicleInfoRequest{" +
                "visitorInfo=" + visitorInfo +
                ", UID='" + UID + '\'' +
                ", updateInfos=" + updateInfos +
                '}';
    }
}
