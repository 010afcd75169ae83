/*
 * Builds a new MapSettingDriverInfo on each call from the global UserInfos provider, copying user
 * ID, phone number, token, business ID and the app version for the given context. The biz field is
 * always HAITUN_BIZ, whatever biz type the provider reports.
 */
package com.didi.map.setting.sdk;

import android.content.Context;

import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.mirilio.settinguserinfo.UserInfoProvider;
import com.mirilio.settinguserinfo.UserInfos;

public class DriverInfoProvider {
    public static MapSettingDriverInfo getDriverInfo(Context context) {
        MapSettingDriverInfo info = new MapSettingDriverInfo();

        UserInfoProvider provider = UserInfos.getInstance().getProvider();

        info.setDriverInfo(
                provider.getUserId(),//driverID
                HaiTunMapSettingManager.HAITUN_BIZ,//bid
                provider.getPhoneNumber(), //phoneNum
                provider.getToken(),//token
                provider.getBusinessID(), //businessID
                provider.appVersion(context));//appVersion
        return info;
    }
}
