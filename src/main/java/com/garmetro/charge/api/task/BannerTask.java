/*
 * Builds a POST request to the resource display endpoint with the current latitude, longitude and
 * city id from CFLocationManager plus a fixed position code. The reply reaches the callback as a
 * BannerBean.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.model.BannerBean;

public class BannerTask extends ChargeApiBaseTask<BannerBean> {
    public BannerTask(ApiCallback<BannerBean> callback) {
        super(callback, ApiType.POST);
    }

    @Override
    public void onSetupParams(Object... objects) {
        super.onSetupParams(objects);
        put("lat", CFLocationManager.getInstance().getLatitude());
        put("lng", CFLocationManager.getInstance().getLongitude());
        put("cityId", CFLocationManager.getInstance().getCityId());
        // The position code is the only parameter that differs from ListResourceTask,
        // NewUserBoxTask and NewUserResourceTask, which post to the same display endpoint with the
        // same location keys.
        put("positionCode", "5a67cd3dd973fd7a135e62391eb907f3");
    }

    @Override
    public String getApi() {
        return "/energy/hummer/api/resource/display";
    }
}
