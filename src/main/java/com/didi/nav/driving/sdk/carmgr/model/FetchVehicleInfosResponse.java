/*
 * Reply with the user's vehicles, where ret 0 marks success. CarDataCenter's fetch callbacks take
 * vehicleInfos as the new list when ret is 0. A null or empty list there sets isFirstAdd.
 */
package com.didi.nav.driving.sdk.carmgr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FetchVehicleInfosResponse {
    @SerializedName("ret")
    public int ret;

    @SerializedName("msg")
    public String msg;

    @SerializedName("vehicleInfos")
    public List<VehicleInfo> vehicleInfos;

    @Override
    public String toString() {
        return "VehicleInfosResponse{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", visitorInfos=" + vehicleInfos +
                '}';
    }
}
