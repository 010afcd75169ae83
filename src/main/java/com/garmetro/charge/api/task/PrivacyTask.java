/*
 * Makes a GET to an absolute privacy pop-list URL for one scene. It sends the app id, a version
 * value from PrivacyUtils.packageName, the language, a caller tag, the login ticket as token and
 * the scene. The raw String reply goes to the callback, and PrivacyDataStore parses it.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.weldavel.biz_core.network.IgnoreParseResult;
import com.weldavel.biz_core.utils.UIUtils;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.login.LoginController;

public class PrivacyTask extends ChargeApiBaseTask<String> implements IgnoreParseResult {

    private String scene;
    public PrivacyTask(String scene, ApiCallback<String> callback) {
        super(callback, ApiType.GET);
        this.scene = scene;
    }

    @Override
    public void onSetupParams(Object... params) {
        put("appid", "YOUR_APP_ID");
        put("appVersion", PrivacyUtils.packageName(UIUtils.getApp()));
        put("lang", "zh-CN");
        put("caller", "xjcd_app");
        // The ticket is read when parameters are set up, so the current login state is sent.
        put("token", LoginController.getInstance().getTicket());
        String.join(",", PrivacyUtils.getLocalAgreedVersions());
        put("scene_str", scene);
    }
    @Override
    public String getApi() {
        return "https://api.service.example/gulfstream/confucius/api/privacy/app/popList";
    }
}
