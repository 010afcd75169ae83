/*
 * Holds the fields shared by POI requests and turns them into query parameters through
 * getCommonParam. Caller-set fields supply identity, location and map settings, while app_id,
 * app_version and lang come from the Context, WsgSecInfo and LocaleCodeHolder. The app version is
 * cached in a static field shared by all instances.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 公共参数
 */
public class CommonParam implements Serializable {

    /** 应用版本号，首次取到后缓存 */
    private static String appVersion;

    /** [公共字段] */

    /**
     * 地图类型
     */
    public String mapType;

    /** 乘客端：1  司机端：2  企业：3 */
    public String passengerType;

    /**
     * 经纬度坐标系类型
     * 国际化请求时使用wgs84
     */
    public String coordinateType;

    /**
     * 请求详细类型
     */
    public String requesterType;

    /**
     * 当前位置
     */
    public RpcPoiBaseInfo currentAddress;

    /**
     * 搜索的目标位置，为空时使用当前位置
     */
    public RpcPoiBaseInfo searchTargetAddress;

    /**
     * 产品线ID
     */
    public int productid;

    /** token */
    public String token;

    /** 用户userId */
    public String userId;

    public String phoneNum;

    public String lang;

    /**
     * 是否是国际化请求，为true时坐标系使用wgs84
     */
    public boolean isGlobalRequest = false;

    /**
     * accKey is sent as acc_key even when null; accessKeyId is sent as access_key_id only when
     * non-empty.
     */
    public String accKey;
    public String accessKeyId;

    /**
     * 调用方Id，为空时使用map_default
     */
    public String callerId;

    /**
     * 扩展参数
     */
    public String extendParam;

    public CommonParam(){

    }

    /** The query parameters of a request; a subclass adds its own to the common ones. */
    public Map<String, Object> getParamMap(Context context) {
        return getCommonParam(context);
    }

    /** The form body of a request; empty unless a subclass sends one. */
    public HashMap<String, Object> getBodyMap() {
        return new HashMap<>();
    }

    public Map<String, Object> getCommonParam(Context context){
        HashMap<String , Object> paramMap = new HashMap<>();
        // appVersion is filled once per process, from the first non-null context; while it is
        // still unset and no context is given, app_version is put as null.
        if (TextUtils.isEmpty(appVersion)) {
            if (context != null){
                appVersion = WsgSecInfo.appVersionName(context.getApplicationContext());
            }
        }
        if (context != null){
            paramMap.put("app_id", WsgSecInfo.packageName(context.getApplicationContext()));
        }
        if (!TextUtils.isEmpty(accessKeyId)) {
            paramMap.put("access_key_id", accessKeyId);
        }

        paramMap.put("api_version", Constant.API_VERSION);
        paramMap.put("product_id", productid);
        paramMap.put("acc_key", accKey);
        paramMap.put("app_version", appVersion);
        paramMap.put("platform", "2");
        paramMap.put("map_type", mapType);
        // isGlobalRequest true forces wgs84; otherwise coordinateType is sent, null included.
        paramMap.put("coordinate_type", isGlobalRequest
                ? "wgs84" : coordinateType);
        paramMap.put("requester_type", requesterType);
        // The language always comes from LocaleCodeHolder and is left out when empty.
        String lang = LocaleCodeHolder.getInstance().getCurrentLang();
        if ( ! TextUtils.isEmpty(lang)) {
            paramMap.put("lang", lang);
        }
        // caller_id is never absent; an empty callerId sends Constant.CALLER_ID_DEFAULT_VALUE.
        if ( ! TextUtils.isEmpty(callerId)) {
            paramMap.put("caller_id", callerId);
        }else {
            paramMap.put("caller_id", Constant.CALLER_ID_DEFAULT_VALUE);
        }
        // passenger_type, token and user_id are each added only when non-empty.
        if ( ! TextUtils.isEmpty(passengerType)) {
            paramMap.put("passenger_type", passengerType);
        }
        if ( ! TextUtils.isEmpty(token)) {
            paramMap.put("token", token);
        }
        if ( ! TextUtils.isEmpty(userId)) {
            paramMap.put("user_id", userId);
        }

        // A non-empty extendParam is sent under both extend_param and extend_params with the same
        // value.
        if(!TextUtils.isEmpty(extendParam)){
            paramMap.put("extend_param", extendParam);
            paramMap.put("extend_params", extendParam);
        }

        if (currentAddress != null) {
            paramMap.put("user_loc_lat", currentAddress.lat);
            paramMap.put("user_loc_lng", currentAddress.lng);
        }

        // select_lat and select_lng are always present: searchTargetAddress if set, else
        // currentAddress, else 0.0 and 0.0. For example, with only currentAddress at 1.5, 2.5,
        // both the user_loc and select pairs carry 1.5, 2.5.
        if (searchTargetAddress != null) {
            paramMap.put("select_lat", searchTargetAddress.lat);
            paramMap.put("select_lng", searchTargetAddress.lng);
        }
        else {

            if (currentAddress != null) {
                paramMap.put("select_lat", currentAddress.lat);
                paramMap.put("select_lng", currentAddress.lng);
            }else {
                paramMap.put("select_lat", 0.0);
                paramMap.put("select_lng", 0.0);
            }

        }

        // Only product id 666 adds sub_app_version_60 set to v1; sub_app_version is added for
        // every product.
        if (productid == 666){
            paramMap.put("sub_app_version_60", "v1");
        }
        paramMap.put("sub_app_version","app_version_6_0");

        if (!TextUtils.isEmpty(accessKeyId)) {
            paramMap.put("access_key_id", accessKeyId);
        }
        return paramMap;
    }
}
