/*
 * Posts a batch of full station ids with the current latitude and longitude to the station
 * promotion query and returns the raw String reply.
 */
package com.garmetro.charge.api.task;

import android.text.TextUtils;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.weldavel.biz_core.network.IgnoreParseResult;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.login.LoginController;

// 批量查询站点的促销标签
public class PromotionLabelTask extends ChargeApiBaseTask<String> implements IgnoreParseResult {

    /**
     * Kept by reference as passed and sent as a single parameter; its encoding is left to the base
     * class's put.
     */
    private String[] fullStationIds;

    public PromotionLabelTask(ApiCallback<String> callback, String[] fullStationIds) {
        super(callback, ApiType.POST);
        this.fullStationIds = fullStationIds;
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);
        put("fullStationIds", fullStationIds);
        put("lat", CFLocationManager.getInstance().getLatitude());
        put("lng", CFLocationManager.getInstance().getLongitude());
    }

    @Override
    public String getApi() {
        String ticket = LoginController.getInstance().getTicket();
        // TextUtils.isEmpty treats null and "" alike, so either gives the bare path, while ticket
        // "abc" gives "/station-api/station/promotion/query?ticket=abc".
        if (TextUtils.isEmpty(ticket)) {
            return "/station-api/station/promotion/query";
        }
        return "/station-api/station/promotion/query?ticket=" + ticket;
    }
}
