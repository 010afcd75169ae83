/*
 * Queries the navInfos endpoint for one station by GET, sending only the station id captured at
 * construction, and types the result as a String.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;

public class StationGunTask extends ChargeApiBaseTask<String> {

    private String stationId;

    public StationGunTask(ApiCallback<String> callback, String stationId) {
        super(callback, ApiType.GET);
        this.stationId = stationId;
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);
        // No location data is added, unlike in the detail query.
        put("stationId", stationId);
    }

    @Override
    public String getApi() {
        return "/phantom/station/app/navInfos";
    }
}
