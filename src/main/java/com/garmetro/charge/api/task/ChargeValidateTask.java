/*
 * Sends a GET to the charge order validation endpoint, adding nothing beyond what the base class
 * sets up, and hands the reply to a String callback while marked IgnoreParseResult.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.weldavel.biz_core.network.IgnoreParseResult;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;

public class ChargeValidateTask extends ChargeApiBaseTask<String> implements IgnoreParseResult {

    public ChargeValidateTask(ApiCallback<String> callback) {
        super(callback, ApiType.GET);
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);
    }

    @Override
    public String getApi() {
        return "/paycenter-api/charge/ordervalidate";
    }
}
