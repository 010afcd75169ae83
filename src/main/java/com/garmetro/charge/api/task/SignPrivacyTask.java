/*
 * Sends the same privacy-signing form POST as the identity variant, but takes the scene from the
 * first setup argument and the document id from the locally stored agreed versions. No login token
 * is added here.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.weldavel.biz_core.network.IgnoreParseResult;
import com.weldavel.biz_core.utils.UIUtils;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.launch.PrivacyUtils;

import java.util.List;

public class SignPrivacyTask extends ChargeApiBaseTask<String> implements IgnoreParseResult {

    public SignPrivacyTask(ApiCallback<String> callback) {
        super(callback, ApiType.POST_FORM);
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);
        put("appVersion", PrivacyUtils.packageName(UIUtils.getApp()));
        put("lang", "zh-CN");
        put("caller", "YOUR_CALLER_ID");
        // The scene is optional: with no arguments, or with a null first argument, the key is left
        // out.
        if (params != null && params.length > 0 && params[0] != null) {
            put("scene", params[0]);
        }

        // 取本地最后一个已同意的版本
        List<String> agreedVersionList = PrivacyUtils.getLocalAgreedVersions();
        // The last list entry is used, so for versions [a, b] doc_id is b. An empty list gives
        // index -1, and no doc_id is sent.
        int index = agreedVersionList.size() - 1;
        if (index >= 0) {
            put("doc_id", agreedVersionList.get(index));
        }
    }

    @Override
    public String getApi() {
        return "https://api.privacy.example/gulfstream/confucius/api/privacy/app/sign";
    }
}
