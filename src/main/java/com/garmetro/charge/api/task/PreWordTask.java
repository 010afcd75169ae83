/*
 * Fetches the pre-search words for the current city by POST and delivers them to the callback as a
 * list of PreWordsBean.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.model.PreWordsBean;

import java.util.List;

/**
 * 预搜词
 */
public class PreWordTask extends ChargeApiBaseTask<List<PreWordsBean>> {

    public PreWordTask(ApiCallback<List<PreWordsBean>> callback) {
        super(callback, ApiType.POST);
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);
        put("cityId", CFLocationManager.getInstance().getCityId());
    }

    @Override
    public String getApi() {
        // The login ticket is read each time the path is built and appended as is;
        // PromotionLabelTask, by contrast, drops the query when the ticket is empty.
        return "/station-api/search/preWords?ticket=" + LoginController.getInstance().getTicket();
    }
}
