/*
 * Posts to the resource display endpoint with the current latitude, longitude and city id and a
 * fixed position code, and delivers the reply to the callback as a ListResourceBean.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.model.ListResourceBean;

public class ListResourceTask extends ChargeApiBaseTask<ListResourceBean> {
    public ListResourceTask(ApiCallback<ListResourceBean> callback) {
        super(callback, ApiType.POST);
    }

    @Override
    public void onSetupParams(Object... objects) {
        super.onSetupParams(objects);
        put("lat", CFLocationManager.getInstance().getLatitude());
        put("lng", CFLocationManager.getInstance().getLongitude());
        put("cityId", CFLocationManager.getInstance().getCityId());
        // This position code is what separates this request from the other tasks that share the
        // display endpoint and the same location parameters.
        put("positionCode", "340308d377665c81207a175866f4e83a");
    }

    @Override
    public String getApi() {
        return "/energy/hummer/api/resource/display";
    }
}
