/*
 * Wraps a vehicle list so it can be stored as one JSON object in local storage.
 */
package com.didi.nav.driving.sdk.carmgr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CachedVehicleInfo {
    @SerializedName("vehicleInfos")
    public List<VehicleInfo> vehicleInfos;
}
