/*
 * Fetches the details of one station by GET. It sends the station id given at construction
 * together with the user's latitude, longitude and city from the location manager, and types the
 * result as a String.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.weldavel.biz_core.network.IgnoreParseResult;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.location.CFLocationManager;

public class StationDetailTask extends ChargeApiBaseTask<String> implements IgnoreParseResult {

    private String stationId;

    public StationDetailTask(ApiCallback<String> callback, String stationId) {
        super(callback, ApiType.GET);
        this.stationId = stationId;
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);
        put("lat", CFLocationManager.getInstance().getLatitude());
        put("lng", CFLocationManager.getInstance().getLongitude());
        put("cityId", CFLocationManager.getInstance().getCityId());
        // The station id goes under the key fullstationid, not stationId as in the gun query.
        put("fullstationid", stationId);
    }

    @Override
    public String getApi() {
        return "/station-api/station/getoneinfo";
    }
}
