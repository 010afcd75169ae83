/*
 * Builds key-value maps of user, app/device and location data for callers, creating a new map on
 * each call. String values from the login and security libraries pass through safeString, so null
 * or empty values become empty strings. Location data comes from whichever IMFEInfoService
 * MFESPIUtil loads.
 */
package com.valrelin.function.info;

import android.text.TextUtils;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFEInfoService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * hummer 向 mfe 提供的 info，包括 app info(packageName, appName, appVersion...)、device info(connect netType..)、location info(latitude, longitude...)、user info(token, uid...)
 *
 */
public class MFEInfo {

    /**
     * 用户信息，未登录时返回空 map
     */
    public static Map<String, Object> userInfo() {
        // The map is returned empty rather than null when nobody is logged in, so callers can
        // check for missing keys.
        Map<String, Object> map = new ConcurrentHashMap<>(2);
        if(!OneLoginFacade.getStore().isLoginNow()) {
            return map;
        }
        // 请求 sdk 获取 user info
        map.put("token",safeString(OneLoginFacade.getStore().getToken()));
        map.put("uid",safeString(OneLoginFacade.getStore().getUid()));
        return map;
    }

    /**
     * app 及设备信息
     */
    public static Map<String, Object> appInfo() {
        Map<String, Object> map = new ConcurrentHashMap<>(11);
        // 请求 sdk 获取 app info
        map.put("appVersion", safeString(WsgSecInfo.appVersionName()));
        map.put("appName", safeString(WsgSecInfo.appName()));
        map.put("packageName", safeString(WsgSecInfo.packageName()));
        // Unlike the other entries, the version code is stored as returned, without the
        // empty-string substitution.
        map.put("appVersionCode",WsgSecInfo.appVersionCode());
        map.put("osVersion", safeString(WsgSecInfo.osVersion()));
        map.put("model", safeString(WsgSecInfo.model()));
        map.put("brand", safeString(WsgSecInfo.brand())); // 品牌
        map.put("networkType", safeString(WsgSecInfo.networkType())); // 网络类型
        return map;
    }

    /**
     * 通过 SPI 加载的 IMFEInfoService 获取位置信息
     */
    public static  Map<String, Object> location() {
        // The service's map is returned directly; no empty-map fallback is applied here.
        Map<String, Object> map = MFESPIUtil.load(IMFEInfoService.class, null).getLocationInfo();
        return map;
    }

    /**
     * ConcurrentHashMap rejects null values, so turning null into "" keeps the put calls above
     * from throwing.
     */
    private static String safeString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            return value;
        }
    }
}
