/*
 * Supplies native device, app, map, location and user details to Hummer JS pages as plain maps.
 * Most values are read from PayBaseParamUtil by parameter name and renamed to the keys the JS side
 * reads. A process-wide map lets JS store fallback values with setData, and getData returns these
 * ahead of the PayBaseParamUtil lookup. Several fields go through getValue, which substitutes a
 * value from WsgSecInfo or the login store only when the upcontext_by_wsg experiment is on and the
 * passed parameter is empty. baseURL maps a module id and domain type to a URL from
 * UPBaseUrlFactory.
 */
package com.didi.payment.hummer.config;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.payment.base.domain.IUPBaseUrl;
import com.didi.payment.base.domain.UPBaseUrlFactory;
import com.didi.payment.base.utils.ApolloUtil;
import com.didi.payment.base.utils.AssertUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.DidipayRiskUtil;
import com.didi.payment.hummer.utils.HummerPayApolloUtils;
import com.didi.payment.hummer.utils.TimeZoneUtil;
import com.didi.ph.foundation.impl.utils.GsonUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 获取 Native 信息
 */
@Component("UPContext")
public class UPContext {

    /**
     * All lookups in this class use the application context held by HummerSDK, not an activity.
     */
    public static Context getContext() {
        return HummerSDK.appContext;
    }

    private static boolean isCheck = false;

    /**
     * Created on the first setData and shared by all callers in the process. getData reads it
     * before falling back to PayBaseParamUtil.
     */
    private static Map<String, Object> sDefinedData;

    /**
     * Keeps the leading major.minor.patch of a version name. For example, "6.2.4-beta" gives group
     * 1 "6.2.4". Names without three numeric parts do not match.
     */
    private static final Pattern VERSION_NAME_PATTERN = Pattern.compile("(\\d+\\.\\d+\\.\\d+)\\-*.*");

    /**
     * 获取 assets 文件
     *
     * @param fileName assets 文件
     * @return
     */
    @JsMethod("getAssets")
    public static Map<String, Object> getAssets(String fileName) {
        String data = AssertUtil.readAssetsFile(getContext(), fileName);
        return GsonUtil.fromJson(data, new TypeToken<Map<String, Object>>(){}.getType());
    }

    /**
     * 设备信息
     *
     * @return 设备信息
     */
    @JsMethod("deviceInfo")
    public static Map<String, Object> deviceInfo() {
        // The listed keys are read in one call and renamed below. deviceType is always 1 and
        // resulotion is sent empty.
        Map<String, Object> params = PayBaseParamUtil.getStringParams(getContext(), Arrays.asList("dviceid", "imsi", "suuid", "uuid", "idfa", "ip", "android_id", "city_id"));
        Map<String, Object> map = new HashMap<>();
        map.put("deviceType", 1);
        map.put("suuid", params.get("suuid"));
        map.put("uuid", params.get("uuid"));
        map.put("resulotion", "");

        // Copied into a new map, so adding x-city-id leaves the map returned by DidipayRiskUtil
        // unchanged. The whole set reaches JS as one JSON string, not as a nested object.
        Map<String, Object> riskParams = new HashMap<>(DidipayRiskUtil.getRiskParams(HummerSDK.appContext));
        riskParams.put("x-city-id", params.get("city_id"));

        map.put("riskParams", GsonUtil.toJson(riskParams));
        map.put("timeZone", TimeZoneUtil.getCurrentTimeZone());
        map.put("userAgent", CommonUtil.getUserAgent(HummerSDK.appContext));
        return map;
    }

    /**
     * app 信息
     *
     * @return app 信息
     */
    @JsMethod("appInfo")
    public static Map<String, Object> appInfo() {
        Map<String, Object> params = PayBaseParamUtil.getStringParams(getContext(), Arrays.asList("terminal_id", "appversion", "channel", "lang", "vcode", "lat", "lng"));
        Map<String, Object> map = new HashMap<>();
        map.put("terminalID", params.get("terminal_id"));
        map.put("appID", getValue(PayBaseParamUtil.getPackageName(getContext()), WsgSecInfo.packageName(getContext())));
        map.put("tc_terminal", HummerPayApolloUtils.getTcTerminal(WsgSecInfo.packageName(getContext())));
        // The fallback here is the version name cut down by VERSION_NAME_PATTERN.
        map.put("appVersion", getValue((String) params.get("appversion"), getVersionName(getContext())));
        map.put("channel", params.get("channel"));
        map.put("language", params.get("lang"));
        map.put("lat", params.get("lat"));
        map.put("lng", params.get("lng"));
        Map<String, String> reserved = new HashMap<>();
        // The fallback version code is turned into a string before getValue compares it. vcode is
        // sent nested inside reserved rather than at the top level.
        reserved.put("vcode", getValue((String) params.get("vcode"), String.valueOf(WsgSecInfo.appVersionCode())));
        map.put("reserved", reserved);
        return map;
    }

    /**
     * 地图信息
     *
     * @return 地图信息
     */
    @JsMethod("mapInfo")
    public static Map<String, Object> mapInfo() {
        Map<String, Object> params = PayBaseParamUtil.getStringParams(getContext(), Arrays.asList("trip_country", "city_id"));
        Map<String, Object> map = new HashMap<>();
        map.put("country", params.get("trip_country"));
        map.put("cityID", params.get("city_id"));
        map.put("reserved", new HashMap<>());
        return map;
    }

    /**
     * 位置信息
     *
     * @return 位置信息
     */
    @JsMethod("location")
    public static Map<String, Object> location() {
        Map<String, Object> params = PayBaseParamUtil.getStringParams(getContext(), Arrays.asList("lat", "lng", "location_country", "location_cityid"));
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", params.get("lat"));
        map.put("longitude", params.get("lng"));
        map.put("country",params.get("location_country"));
        map.put("cityID",params.get("location_cityid"));
        map.put("area", "");

        map.put("reserved", new HashMap<>());
        return map;
    }

    /**
     * 用户信息
     *
     * @return 用户信息
     */
    @JsMethod("userInfo")
    public static Map<String, Object> userInfo() {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> params = PayBaseParamUtil.getStringParams(getContext(), Arrays.asList("phone", "phone_country_code", "token", "uid"));
        // The login store lookup runs before getValue is entered, whether or not the experiment is
        // on. A null store gives an empty fallback.
        map.put("phone",  getValue((String) params.get("phone"), OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getPhone()));

        map.put("phoneCountryCode", params.get("phone_country_code"));
        // ticket and token both come from the same token parameter and the same login-store token.
        map.put("ticket",   getValue((String) params.get("token"), OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getToken()));
        map.put("token",   getValue((String) params.get("token"), OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getToken()));
        map.put("uid",   getValue((String) params.get("uid"), OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getUid()));


        map.put("reserved", new HashMap<>());

        return map;
    }

    /**
     * 设置兜底数据
     *
     * @param dataTo 模块
     * @param data   数据
     */
    @JsMethod("setData")
    public static void setData(Object data, String dataTo) {
        if (sDefinedData == null) {
            // Any key, including null, is accepted. Storing again under the same key replaces the
            // earlier value.
            sDefinedData = new HashMap<>();
        }
        sDefinedData.put(dataTo, data);
    }

    /**
     * 获取兜底数据
     *
     * @param key key
     * @return 兜底数据
     */
    @JsMethod("getData")
    public static Object getData(String key) {
        // containsKey is used rather than a null check, so a key stored with a null value returns
        // null here instead of reaching PayBaseParamUtil.
        if (sDefinedData != null && sDefinedData.containsKey(key)) {
            return sDefinedData.get(key);
        } else {
            return  PayBaseParamUtil.getParam(getContext(), key);
        }
    }

    /**
     * 远端配置数据，当前返回空 Map
     *
     * @param dataTo 请求模块名称
     * @return 配置数据
     */
    @JsMethod("remoteConfigData")
    public static Map<String, Object> remoteConfigData(String dataTo) {
        return new HashMap<>();
    }

    /**
     * 基础 url
     *
     * @param id 模块
     * @param type 域
     *             0 默认
     *             1 China
     *             2 Global
     * @return baseURL
     */
    @JsMethod("baseURL")
    public static String baseURL(int id, int type) {
        String url = "";
        IUPBaseUrl config = UPBaseUrlFactory.getBaseUrl(id);
        // An id with no config, or a type other than 0, 1 or 2, yields the empty string.
        if (config != null) {
            if (type == 0) {
                url = config.defaultDomain();
            } else if (type == 1) {
                url = config.chinaDomain();
            } else if (type == 2) {
                url = config.globalDomain();
            }
        }
        return url;
    }

    /**
     * 获取 version name
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // A null name from WsgSecInfo is returned as null. The empty default survives only
            // when this call throws, since exceptions are swallowed.
            versionName = WsgSecInfo.appVersionName(context);
            if (versionName != null && versionName.length() > 0) {
                Matcher matcher = VERSION_NAME_PATTERN.matcher(versionName);
                if (matcher.matches()) {
                    versionName = matcher.group(1);
                }
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Apollo 实验 upcontext_by_wsg 未开启时直接返回 param；开启时 param 为空则使用 original
     *
     * @param param 业务传递的参数
     * @param original 下层获取的参数
     *
     * @return String
     */
    private static  String getValue(String param, String original) {
        try {
            // The experiment value defaults to "0", so the flag is off unless the experiment
            // returns exactly "1".
            String value = ApolloUtil.getApolloExperimentStringValue("", "upcontext_by_wsg", "0");
            if (!"1".equals(value)) {
                return param;
            }

            // Example: with the flag on, param "" and original "6.2.4" give "6.2.4". With the flag
            // off, the same call gives "".
            return TextUtils.isEmpty(param) ? original : param;
        } catch (Exception e) {}
        return param;
    }
}
