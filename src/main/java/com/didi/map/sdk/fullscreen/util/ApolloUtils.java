/*
 * Decides whether this device's model is in a comma-separated model list carried by a remote
 * feature toggle. A missing or disallowed toggle, or an empty list, gives false.
 */
package com.didi.map.sdk.fullscreen.util;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * Apollo白名单工具类
 */
public class ApolloUtils {

    public static boolean isSpecialPhoneModel(Context context) {
        IToggle specialPhoneModel = Apollo.getToggle("dolphin_cutout_special_phone_model");
        if (specialPhoneModel == null || !specialPhoneModel.allow()) {
            return false;
        }
        String models = specialPhoneModel.getExperiment().getParam("os_models", "");
        if (TextUtils.isEmpty(models)) {
            return false;
        }
        //获取当前model
        String currentModel = WsgSecInfo.model(context);
        // Each entry is compared exactly and case-sensitively with no trimming, so the list "A, B"
        // matches model "A" but not "B".
        String[] split = models.split(",");
        for (String model : split) {
            if (TextUtils.equals(currentModel, model)) {
               return true;
            }
        }
        return false;
    }
}
