/*
 * Looks up the channelId for an appId in a single Apollo toggle, whose experiment holds each appId
 * as a parameter key with its channelId as the value.
 */
package com.didi.payment.hummer.net;

import android.text.TextUtils;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * 提供业务相关的信息
 */
@Component(value = "UPBusinessInfo")
public class UPBusinessInfo {

    /**
     * 根据appId获取对应的channelId，未配置时返回空字符串
     */
    @JsMethod(value = "getChannelIdByAppId")
    public static String getChannelIdByAppId(String appId) {
        // Null or empty appIds return before any Apollo lookup.
        if (TextUtils.isEmpty(appId)) {
            return "";
        }

        //通过Apollo配置查询appId对应的channelId
        IToggle toggle = Apollo.getToggle("cashier_appId_vs_channelId");
        if (toggle != null && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                // The appId itself is the parameter key, so each supported appId needs its own
                // entry in the toggle's experiment.
                return experiment.getParam(appId, "");
            }
        }

        return "";
    }
}
