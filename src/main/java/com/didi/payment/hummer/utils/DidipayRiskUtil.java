/*
 * Collects app and device identifiers into a map with header-style keys for risk checks, and puts
 * UNKNOWN_VALUE in place of any empty value. The local IP is read at most once per process in the
 * normal path: the static counter INVOKE_COUNT_IP gates the lookup, and the static IP field keeps
 * the result for later calls.
 */
package com.didi.payment.hummer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DidipayRiskUtil {

    public static final String UNKNOWN_VALUE = "unKnow";

    private static Map<String, String> getUtmInfo() {
        return new HashMap<>();
    }

    /**
     * Holds the default placeholder until the first lookup replaces it with the local IP.
     */
    public static String IP = "unKnow";

    public static int INVOKE_COUNT_IP;

    public static Map<String, String> getRiskParams(Context context) {
        Map<String, String> riskParamsMap = new ConcurrentHashMap<>();
        // A null context gives an empty map.
        if (context == null) {
            return riskParamsMap;
        }
        //应用名
        context = context.getApplicationContext();

        // Values are read from the application context, so any context from the same app gives the
        // same results.
        String appId = WsgSecInfo.packageName(context);
        riskParamsMap.put("x-app-name", TextUtils.isEmpty(appId) ? UNKNOWN_VALUE : appId);

        String oid = Omega.getOmegaId();
        riskParamsMap.put("x-oid", TextUtils.isEmpty(oid) ? UNKNOWN_VALUE : oid);

        //机型
        String model = WsgSecInfo.model(context);
        riskParamsMap.put("x-model", TextUtils.isEmpty(model) ? UNKNOWN_VALUE : model);
        //"9.3.3", e.g osVersion=9.1.0
        String osVersion = WsgSecInfo.osVersion(context);
        riskParamsMap.put("x-os-version", TextUtils.isEmpty(osVersion) ? UNKNOWN_VALUE : osVersion);
        //系统类型
        String osType = WsgSecInfo.osType(context);
        riskParamsMap.put("x-os-type", TextUtils.isEmpty(osType) ? UNKNOWN_VALUE : osType);

        String appVersion = WsgSecInfo.appVersionName(context);
        riskParamsMap.put("x-app-version", TextUtils.isEmpty(appVersion) ? UNKNOWN_VALUE : appVersion);

        //本地IP地址
        WsgSecInfo.localIp(context);
        //只在第一次调用时获取本地IP
        if (INVOKE_COUNT_IP == 0) {
            // Runs only while the counter is zero; after it is incremented, later calls reuse the
            // stored IP.
            IP = WsgSecInfo.localIp(context);
            INVOKE_COUNT_IP++;
        }
        // Unlike the other entries, the IP is taken as stored and is not replaced with
        // UNKNOWN_VALUE.
        riskParamsMap.put("x-real-ip", IP);

        //设备指纹
        String ddfd = WsgSecInfo.customId(context);
        riskParamsMap.put("x-ddfp", TextUtils.isEmpty(ddfd) ? UNKNOWN_VALUE : ddfd);

        //oaid
        String oaid = Omega.getOAID();


        riskParamsMap.put("x-oaid", TextUtils.isEmpty(oaid) ? UNKNOWN_VALUE : oaid);
        return riskParamsMap;
    }
}
