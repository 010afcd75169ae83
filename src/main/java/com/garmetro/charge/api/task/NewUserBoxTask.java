package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.model.NewUserBoxBean;

/**
 * Posts to the resource display endpoint with the current location, city id and a fixed position
 * code, and delivers the reply to the callback as a NewUserBoxBean.
 */
public class NewUserBoxTask extends ChargeApiBaseTask<NewUserBoxBean> {

    public NewUserBoxTask(ApiCallback<NewUserBoxBean> callback) {
        super(callback, ApiType.POST);
    }

    @Override
    public void onSetupParams(Object... objects) {
        super.onSetupParams(objects);
        put("lat", CFLocationManager.getInstance().getLatitude());
        put("lng", CFLocationManager.getInstance().getLongitude());
        put("cityId", CFLocationManager.getInstance().getCityId());
        // Apart from this code and the bean type, the request matches BannerTask, ListResourceTask
        // and NewUserResourceTask.
        put("positionCode", "3f8650b94b7703a51255805c9356d4ba");
    }

    @Override
    public String getApi() {
        return "/energy/hummer/api/resource/display";
    }
}
