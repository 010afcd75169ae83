/*
 * Fetches the station sort options for the current city with a GET and types the result as a
 * SortTypeBean.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.model.SortTypeBean;

public class SortTypeTask extends ChargeApiBaseTask<SortTypeBean> {

    public SortTypeTask(ApiCallback<SortTypeBean> callback) {
        super(callback, ApiType.GET);
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);
        // The city id is looked up at setup time, so it reflects the location manager's state when
        // the request is built.
        put("cityId", CFLocationManager.getInstance().getCityId());
    }

    @Override
    public String getApi() {
        return "/station-api/station/sortType";
    }
}
