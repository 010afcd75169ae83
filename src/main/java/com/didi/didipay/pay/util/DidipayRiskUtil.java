/*
 * Collects device, app, account-channel and city attributes into a map of "x-"-prefixed keys.
 * Values come from WsgSecInfo, Omega, DidipayUtils, the HTTP manager's ext info and
 * business-parameter services. Every empty or null value is replaced with UNKNOWN_VALUE, so each
 * key is present, except the utm and channel keys, which appear only when ext info exists. The
 * city id comes from IBizParam or IDidiPayInitService instances that are loaded through
 * ServiceLoader when needed and cached in static fields across calls.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayAPI;
import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.pay.IDidiPayInitService;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DidipayRiskUtil {

    /**
     * Written in place of any empty or null attribute.
     */
    public static final String UNKNOWN_VALUE = "unKnow";
    /**
     * Cached by getCityId after a ServiceLoader lookup and reused on later calls.
     */
    private static IBizParam iBizParam;
    private static IDidiPayInitService iDidiPayInitService;

    /**
     * Uses the context held by DidipayAPI; if that is null the result is an empty map.
     */
    public static Map<String, String> getRiskParams() {
        Context applicationContext = getContext();
        return getRiskParams(applicationContext);
    }

    private static Context getContext() {
        return DidipayAPI.getApplicationContext();
    }

    private static Map<String, String> getUtmInfo() {
        return DidipayHttpManager.getInstance().getExtInfo();
    }

    public static Map<String, String> getRiskParams(Context applicationContext) {
        // ConcurrentHashMap rejects null values, and the isEmpty checks, which also match null,
        // replace each null before any put.
        Map<String, String> mRiskParams = new ConcurrentHashMap<>();

        if (applicationContext == null) {
            return mRiskParams;
        }
        // Switched to the application context before the WsgSecInfo and DidipayUtils lookups.
        applicationContext = applicationContext.getApplicationContext();

        String appName = WsgSecInfo.packageName(applicationContext);
        if (TextUtils.isEmpty(appName)) {
            appName = UNKNOWN_VALUE;
        }
        mRiskParams.put("x-app-name", appName);

        String oid = Omega.getOmegaId();
        if (TextUtils.isEmpty(oid)) {
            oid = UNKNOWN_VALUE;
        }
        mRiskParams.put("x-oid", oid);

        String mModel = WsgSecInfo.model(applicationContext);
        if (TextUtils.isEmpty(mModel)) {
            mModel = UNKNOWN_VALUE;
        }
        mRiskParams.put("x-model", mModel);

        String mSystemVersion = WsgSecInfo.osVersion(applicationContext);
        if (TextUtils.isEmpty(mSystemVersion)) {
            mSystemVersion = UNKNOWN_VALUE;
        }
        mRiskParams.put("x-os-version", mSystemVersion);

        String osType = WsgSecInfo.osType(applicationContext);
        if (TextUtils.isEmpty(osType)) {
            osType = UNKNOWN_VALUE;
        }
        mRiskParams.put("x-os-type", osType);

        String mAppVersion = WsgSecInfo.appVersionName(applicationContext);
        if (TextUtils.isEmpty(mAppVersion)) {
            mAppVersion = UNKNOWN_VALUE;
        }
        mRiskParams.put("x-app-version", mAppVersion);

        String ip = WsgSecInfo.localIp(applicationContext);
        if (TextUtils.isEmpty(ip)) {
            ip = UNKNOWN_VALUE;
        }
        mRiskParams.put("x-real-ip", ip);

        String ddfp = DidipayUtils.getDdfp(applicationContext);
        if (TextUtils.isEmpty(ddfp)) {
            ddfp = UNKNOWN_VALUE;
        }
        mRiskParams.put("x-ddfp", ddfp);

        String oaid = getOaid();
        if (TextUtils.isEmpty(oaid)) {
            oaid = UNKNOWN_VALUE;
        }
        mRiskParams.put("x-oaid", oaid);

        String version = "0.5.7";
        if (TextUtils.isEmpty(version)) {
            version = UNKNOWN_VALUE;
        }
        mRiskParams.put("x-sdk-version", version);

        String cityId = getCityId();
        if (TextUtils.isEmpty(cityId)) {
            cityId = UNKNOWN_VALUE;
        }
        mRiskParams.put("x-city-id", cityId);

        //channel

        Map<String, String> extInfo = getUtmInfo();
        // The five channel keys are added only when ext info exists; a missing entry inside it
        // becomes UNKNOWN_VALUE.
        if (extInfo != null) {
            String utmSource = extInfo.get("utmSource");
            if (TextUtils.isEmpty(utmSource)) {
                utmSource = UNKNOWN_VALUE;
            }
            mRiskParams.put("x-utm-source", utmSource);
            String utmMedium = extInfo.get("utmMedium");
            if (TextUtils.isEmpty(utmMedium)) {
                utmMedium = UNKNOWN_VALUE;
            }
            mRiskParams.put("x-utm-medium", utmMedium);
            String utmCampaign = extInfo.get("utmCampaign");
            if (TextUtils.isEmpty(utmCampaign)) {
                utmCampaign = UNKNOWN_VALUE;
            }
            mRiskParams.put("x-utm-campaign", utmCampaign);
            String utmContent = extInfo.get("utmContent");
            if (TextUtils.isEmpty(utmContent)) {
                utmContent = UNKNOWN_VALUE;
            }
            mRiskParams.put("x-utm-content", utmContent);
            String channelId = extInfo.get("channelId");
            if (TextUtils.isEmpty(channelId)) {
                channelId = UNKNOWN_VALUE;
            }
            mRiskParams.put("x-channel-id", channelId);
        }

        return mRiskParams;
    }

    /**
     * Tries the cached IBizParam, then the cached init service's biz param, and only when neither
     * gives a non-empty city id loads both services afresh.
     */
    private static String getCityId() {
        if (iBizParam != null && !TextUtils.isEmpty(iBizParam.cityId())) {
                        return iBizParam.cityId();

        } else if (iDidiPayInitService != null && iDidiPayInitService.getBizParam() != null && !TextUtils.isEmpty(iDidiPayInitService.getBizParam().cityId())) {
            return iDidiPayInitService.getBizParam().cityId();
        } else {
            try {
                // A loaded IBizParam ends the search even if its city id is empty; the caller then
                // writes UNKNOWN_VALUE.
                iBizParam = ServiceLoader.load(IBizParam.class).get();
                if (iBizParam != null) {
                    return iBizParam.cityId();
                }
            } catch (Exception e) {
                // A load failure is logged and the init service is tried next.
                LoggerFactory.getLogger("DidiPayRiskUtil").error("getRiskParams", "ServiceLoader.load(IBizParam.class) exception, msg=" + e.getMessage());
            }

            try {
                iDidiPayInitService = ServiceLoader.load(IDidiPayInitService.class).get();
                if (iDidiPayInitService != null) {
                    if (iDidiPayInitService.getBizParam() != null) {
                        return iDidiPayInitService.getBizParam().cityId();
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getLogger("DidiPayRiskUtil").error("getRiskParams", "ServiceLoader.load(IDidiPayInitService.class) exception, msg=" + e.getMessage());
            }
        }
        // Null when no source gives a value, which the caller turns into UNKNOWN_VALUE.
        return null;
    }

    /**
     * Any exception from Omega is printed and swallowed, giving null.
     */
    private static String getOaid() {
        String oaid = null;
        try {
            oaid = Omega.getOAID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oaid;
    }
}
