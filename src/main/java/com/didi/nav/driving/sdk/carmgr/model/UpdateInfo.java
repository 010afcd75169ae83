/*
 * One change in an update request. It holds an integer action code, the plate number the action
 * applies to, the vehicle data for the change, and a millisecond timestamp. Only JSON field names
 * are fixed here, so the meaning of each action code is set by the server.
 */
package com.didi.nav.driving.sdk.carmgr.model;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
    // 更新的动作
    @SerializedName("action")
    public int action;

    // 要被更新的 plateNo
    @SerializedName("actionPlateNo")
    public String actionPlateNo;

    // 更新动作的车辆信息
    @SerializedName("vehicleInfo")
    public VehicleInfo vehicleInfo;

    @SerializedName("timeStampMs")
    public long timeStampMs;

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "action=" + action +
                ", actionPlateNo='" + actionPlateNo + '\'' +
                ", vehicleInfo=" + vehicleInfo +
                ", timeStampMs=" + timeStampMs +
                '}';
    }
}
