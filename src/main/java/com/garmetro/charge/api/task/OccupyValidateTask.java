package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.model.OccupyValidateBean;

/**
 * GETs the occupancy order charge-validation endpoint with only the base parameters and delivers
 * the reply to the callback as an OccupyValidateBean, unlike ChargeValidateTask, which gets a
 * String.
 */
public class OccupyValidateTask extends ChargeApiBaseTask<OccupyValidateBean> {

    public OccupyValidateTask(ApiCallback<OccupyValidateBean> callback) {
        super(callback, ApiType.GET);
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);
    }

    @Override
    public String getApi() {
        return "/trade-api/occupancy/order/chargeValidate";
    }
}
