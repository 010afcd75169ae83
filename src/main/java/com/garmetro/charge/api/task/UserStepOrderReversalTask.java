/*
 * Fetches the order sprint stair info of one activity by POST, sending the activity id from
 * construction and the current city id, and types the result as a BoxRedPacketBean.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.model.BoxRedPacketBean;

public class UserStepOrderReversalTask extends ChargeApiBaseTask<BoxRedPacketBean> {

    private String activityId;

    public UserStepOrderReversalTask(String activityId, ApiCallback<BoxRedPacketBean> callback) {
        super(callback, ApiType.POST);
        this.activityId = activityId;
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);
        put("activityId", activityId);
        // The city id comes from the location manager when parameters are built, not when the task
        // is constructed.
        put("cityId", CFLocationManager.getInstance().getCityId());
    }

    @Override
    public String getApi() {
        return "/lego/api/orderSprint/stair/info";
    }
}
