/*
 * Builds a POST request to the resource display endpoint for the current city, with a fixed
 * position code, and types the response as a String.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.location.CFLocationManager;

public class RedPacketResourceTask extends ChargeApiBaseTask<String> {

    public RedPacketResourceTask(ApiCallback<String> callback) {
        super(callback, ApiType.POST);
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);
        // The city id is read when parameters are set up, not when the task is constructed, so it
        // follows the location manager at request time.
        put("cityId", CFLocationManager.getInstance().getCityId());
        put("positionCode", "60dfe8344adce79320e9ecd1ee937a15");
    }

    @Override
    public String getApi() {
        return "/energy/hummer/api/resource/display";
    }
}
