/*
 * Static converters between POI models: a web-view POI becomes an RpcPoiBaseInfo, and an
 * EndPoiData base info becomes a PoiInfo, by copying fields one to one.
 */
package com.didi.nav.driving.sdk.util;

import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.sdk.map.web.model.WebPoiInfo;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public final class PoiTransformUtils {

    private PoiTransformUtils() {
    }

    /**
     * 转换webview poi到PoiBase的sug信息
     *
     * @param webPoiInfo webview传递来的信息
     * @return RpcPoiBaseInfo
     */
    public static RpcPoiBaseInfo transformWebPoi2RpcPoi(WebPoiInfo webPoiInfo) {
        // webPoiInfo must be non-null, since its fields are read directly; fields not set here
        // keep the new object's defaults.
        RpcPoiBaseInfo poiBaseInfo = new RpcPoiBaseInfo();
        poiBaseInfo.lat = webPoiInfo.latitude;
        poiBaseInfo.lng = webPoiInfo.longitude;
        poiBaseInfo.poi_id = webPoiInfo.id;
        poiBaseInfo.srctag = webPoiInfo.srctag;
        poiBaseInfo.displayname = webPoiInfo.name;
        poiBaseInfo.address = webPoiInfo.address;
        poiBaseInfo.city_id = webPoiInfo.cityId;
        poiBaseInfo.city_name = webPoiInfo.cityName;
        poiBaseInfo.countryId = webPoiInfo.countryId;
        poiBaseInfo.countryCode = webPoiInfo.countryCode;
        return poiBaseInfo;
    }



    /**
     * 将新路由扭转来的poi信息转成老的poiinfo
     */
    public static PoiInfo transformEndPoi2PoiInfo(EndPoiData.BaseInfo PoiData) {
        // The position goes into PoiInfo.build. Only country_id is copied for the country, with no
        // country code, and PoiData must be non-null.
        PoiInfo info = PoiInfo.build(new LatLng(PoiData.lat, PoiData.lng));
        info.id = PoiData.poi_id;
        info.name = PoiData.displayname;
        info.address = PoiData.address;
        info.cityId = PoiData.city_id;
        info.cityName = PoiData.city_name;
        info.srctag = PoiData.srctag;
        info.countryId = PoiData.country_id;
        return info;
    }
}
