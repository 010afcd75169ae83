package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.model.NewUserBean;

/**
 * Posts to the resource display endpoint with the current location, city id and a fixed position
 * code, and delivers the reply to the callback as a NewUserBean.
 */
public class NewUserResourceTask extends ChargeApiBaseTask<NewUserBean> {

    public NewUserResourceTask(ApiCallback<NewUserBean> callback) {
        super(callback, ApiType.POST);
    }

    @Override
    public void onSetupParams(Object... objects) {
        super.onSetupParams(objects);
        put("lat", CFLocationManager.getInstance().getLatitude());
        put("lng", CFLocationManager.getInstance().getLongitude());
        put("cityId", CFLocationManager.getInstance().getCityId());
        // Only this position code and the NewUserBean result type set this task apart from the
        // other display-endpoint tasks.
        put("positionCode", "4777afe0747eed10ea09b4e3e44accb9");
    }

    @Override
    public String getApi() {
        return "/energy/hummer/api/resource/display";
    }
}
