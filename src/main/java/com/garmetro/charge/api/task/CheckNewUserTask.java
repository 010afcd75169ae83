/*
 * Asks the user profile service, by POST, whether the current user is new for the business line
 * given by Constants.BIZ_EPOWER, and passes the reply to a String callback.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.weldavel.biz_core.model.Constants;
import com.weldavel.biz_core.network.IgnoreParseResult;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;

/**
 * 用户基础数据域 - 新用户判断
 */
public class CheckNewUserTask extends ChargeApiBaseTask<String> implements IgnoreParseResult {

    /**
     * POST here, unlike the GET validation tasks in this package.
     */
    public CheckNewUserTask(ApiCallback<String> callback) {
        super(callback, ApiType.POST);
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);
        // The server expects bizLine as a number.
        put("bizLine", Constants.BIZ_EPOWER);
    }

    @Override
    public String getApi() {
        return "/user/data/api/userProfile/checkNewUser";
    }
}
