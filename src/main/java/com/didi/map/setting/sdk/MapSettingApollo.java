/*
 * Reads remote feature toggles that gate navigation settings. The picture-navigation gate also
 * honours an experiment parameter listing device models to exclude; the landscape and
 * brief-broadcast gates are plain toggle checks.
 */
package com.didi.map.setting.sdk;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class MapSettingApollo {
    public static boolean getAllowMjoApollo() {
        boolean isControlTrue = false;

        IToggle toggle = Apollo.getToggle("gray_map_navi_pic_mjo");
        if (toggle != null && toggle.allow()) {
            // An empty or absent os_models value allows every model.
            String sign = toggle.getExperiment().getParam("os_models", "");
            if (!TextUtils.isEmpty(sign)) {
                String currentModel = WsgSecInfo.model();

                // models listed in the experiment are excluded
                String[] controlArray = sign.split(",");
                // Entries are not trimmed: with os_models "A, B", device model "B" does not match
                // " B" and stays allowed.
                for (String temp : controlArray) {
                    if (currentModel.equals(temp)) {
                        return false;
                    }
                }

                isControlTrue = true;
            } else {
                isControlTrue = true;
            }

        }
        return isControlTrue;
    }

    public static boolean getLandscapeApollo() {
        return Apollo.getToggle("gray_map_navi_horiz").allow();
    }

    /** Whether the brief (short) navigation broadcast mode is offered. */
    public static boolean isBriefBroadcast() {
        IToggle toggle = Apollo.getToggle("gray_map_navi_brief_broadcast");
        return toggle != null && toggle.allow();
    }
}
