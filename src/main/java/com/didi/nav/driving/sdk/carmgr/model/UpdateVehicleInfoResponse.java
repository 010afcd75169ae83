/*
 * Reply to a vehicle update. When ret is 0, CarDataCenter broadcasts success with tips. Otherwise
 * it broadcasts failure with tips, or with a default retry hint when tips is empty.
 */
package com.didi.nav.driving.sdk.carmgr.model;

import com.google.gson.annotations.SerializedName;

/**
 * 更新车辆信息
 */
public class UpdateVehicleInfoResponse {
    @SerializedName("ret")
    public int ret;

    @SerializedName("msg")
    public String msg;

    @SerializedName("tips")
    public String tips;     // 提示信息

    @Override
    public String toString() {
        return "UpdateVehicleInfoResponse{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", tips='" + tips + '\'' +
                '}';
    }
}
