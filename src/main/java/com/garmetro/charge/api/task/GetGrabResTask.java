/*
 * Issues a GET to the mission endpoint for one activity, sending the current latitude and
 * longitude with the activity id, and returns the reply as a String.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.weldavel.biz_core.network.IgnoreParseResult;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.location.CFLocationManager;

public class GetGrabResTask extends ChargeApiBaseTask<String> implements IgnoreParseResult {

    private String activityId;

    /**
     * The callback comes first and the activity id second, the reverse of
     * BoxClaimRedEnvelopeTask's argument order.
     */
    public GetGrabResTask(ApiCallback<String> callback, String activityId) {
        super(callback, ApiType.GET);
        this.activityId = activityId;
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);
        put("lat", CFLocationManager.getInstance().getLatitude());
        put("lng", CFLocationManager.getInstance().getLongitude());
        put("activityId", activityId);
    }

    @Override
    public String getApi() {
        return "/mission/fresh/auto";
    }
}
