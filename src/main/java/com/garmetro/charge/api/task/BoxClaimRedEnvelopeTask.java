/*
 * Posts a stair reward claim: the activity and rule ids given to the constructor are sent with the
 * current city id, and the reply reaches the callback as a NewUserBoxBean.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.model.NewUserBoxBean;

public class BoxClaimRedEnvelopeTask extends ChargeApiBaseTask<NewUserBoxBean> {

    /**
     * Both ids are stored exactly as passed and sent unchanged; neither is checked for null or
     * empty here.
     */
    private String activityId;
    private String ruleId;

    public BoxClaimRedEnvelopeTask(String activityId, String ruleId, ApiCallback<NewUserBoxBean> callback) {
        super(callback, ApiType.POST);
        this.activityId = activityId;
        this.ruleId = ruleId;
    }

    @Override
    public void onSetupParams(Object... objects) {
        super.onSetupParams(objects);
        put("activityId", activityId);
        put("ruleId", ruleId);
        // The city id is read when parameters are set up, not when the task is constructed, so it
        // reflects the location at send time.
        put("cityId", CFLocationManager.getInstance().getCityId());

    }
    @Override
    public String getApi() {
        return "/lego/api/orderSprint/stair/reward";
    }
}
