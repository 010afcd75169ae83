/*
 * Static helpers that reach MapSettingManager through the current user's biz type from UserInfos.
 * Storage lookup and clearing both go to the extra storage registered for that biz type, and
 * clearing refuses a null context with false. A client counts as a driver only when a provider
 * exists and its biz type equals DRIVER_BIZ.
 */
package com.didi.map.setting.sdk;

import android.content.Context;

import com.didi.map.setting.sdk.extra.ISettingStorage;
import com.mirilio.settinguserinfo.UserInfos;

public class HaiTunMapSettingManager {
    private static final String TAG = "HaiTunMapSettingManager";

    /**
     * A private constructor keeps this a static-only holder.
     */
    private HaiTunMapSettingManager() {}

    public static final int DRIVER_BIZ = 30022;

    public static final int HAITUN_BIZ = 30023;

    public static ISettingStorage getInstance(Context context) {
        return MapSettingManager.getInstance(context).getExtraStorage(UserInfos.getInstance().getProvider().getBizType());
    }

    public static boolean isDriverClient() {
        return UserInfos.getInstance().getProvider() != null && UserInfos.getInstance().getProvider().getBizType() == DRIVER_BIZ;
    }

    public static boolean clearAllSettings(Context context) {
        if(context == null) {
            MapSettingLog.log2sd(TAG,"clearAllSettings but context is null");
            return false;
        }
        return getInstance(context).clearAllSettings();
    }

}
