/*
 * Sends a privacy-signing form POST for a scene and document id chosen by the caller, along with
 * the app package name and the current login ticket. Scene and document are fixed at construction,
 * while the ticket is read when parameters are built.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.weldavel.biz_core.network.IgnoreParseResult;
import com.weldavel.biz_core.utils.UIUtils;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.login.LoginController;

/**
 * 隐私签署
 */
public class SignIdentityTask extends ChargeApiBaseTask<String> implements IgnoreParseResult {

    private String scene;
    private String docId;

    public SignIdentityTask(String scene, String docId, ApiCallback<String> callback) {
        super(callback, ApiType.POST_FORM);
        this.scene = scene;
        this.docId = docId;
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);
        put("appid", 121358);
        put("appVersion", PrivacyUtils.packageName(UIUtils.getApp()));
        put("caller", "YOUR_CALLER_ID");
        // The ticket comes from the login controller at setup time, so the request carries
        // whichever session is current then.
        put("token", LoginController.getInstance().getTicket());
        put("scene", scene);
        put("doc_id", docId);
    }

    @Override
    public String getApi() {
        return "https://api.privacy.example/gulfstream/confucius/api/privacy/app/sign";
    }
}
