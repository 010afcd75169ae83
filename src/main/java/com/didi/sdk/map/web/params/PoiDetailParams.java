/*
 * Holds what a POI detail web page needs and encodes it as query parameters on the page URL. The
 * constructors copy POI fields from a WebPoiInfo and take the device location, provider ids and
 * app data at construction time. They also store the optional sub, parent, search and deep-info
 * lists. buildUrl always sends the base parameters and adds the location, name, address and POI
 * lists only when isNeedSensitivityParams is set, encoding each list as a JSON string value. The
 * object is Serializable, and its fields carry Gson names that match the query keys.
 */
package com.didi.sdk.map.web.params;

import android.content.Context;
import android.text.TextUtils;

import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.DeviceUtils;
import com.didi.sdk.map.web.model.WebPoiBaseInfo;
import com.didi.sdk.map.web.model.WebPoiInfo;
import com.didi.sdk.map.web.model.WebPoiSubInfo;
import com.didi.sdk.map.web.utils.HttpUtil;
import com.didi.sdk.map.web.utils.MapWebApollo;
import com.didi.sdk.map.web.utils.MapWebLog;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.search.SearchResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PoiDetailParams implements Serializable {

    private static final String TAG = "PoiParams";

    private static final String URL_DEFAULT = "https://white-shark.didistatic.com/do1_8gSHX5MLmRifnmmVkNLq.html";

    public static final String PAGE_MODE_WSHARK = "white_shark";
    public static final String PAGE_MODE_DOLPHIN = "dolphin";

    public static final int ENTRANCE_ID_DOLPHIN = 6;
    public static final int ENTRANCE_ID_WShark = 10;

    /**
     * Resolved once when the class loads by passing URL_DEFAULT to MapWebApollo.getPoiDetailUrl;
     * every instance then builds on this same base.
     */
    private static final String URL = MapWebApollo.getPoiDetailUrl(URL_DEFAULT);

    public static final String SEARCH_TYPE_START = "start";
    public static final String SEARCH_TYPE_END = "end";
    public static final String SEARCH_TYPE_DEFAULT = "default";

    public static final String POI_SOURCE_SEARCH = "search";
    public static final String POI_SOURCE_WEB_NEARBY = "web_nearby";
    public static final String POI_SOURCE_MAP_CLICK = "map_click";
    public static final String POI_SOURCE_MAP_LONGCLICK = "map_press";
    public static final String POI_SOURCE_MARKER_CLICK = "marker_click";

    public static final String PAGE_ID_POI_DETAIL = "poi_detail";


    /**
     * Transient, so Java serialization does not keep it and it is false again on an object read
     * back. It must be set on each instance before buildUrl for the sensitive fields to be sent.
     */
    public transient boolean isNeedSensitivityParams = false;

    // base param
    @SerializedName("biz_type")
    private int bizType;

    @SerializedName("poi_id")
    public String poiId;

    @SerializedName("loc_lng")
    private double locLongitude;

    @SerializedName("loc_lat")
    private double locLatitude;

    @SerializedName("loc_coord")
    private String locCoordinate;

    @SerializedName("product_id")
    public String productId;

    @SerializedName("caller")
    public String callerId;

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("app_version")
    public String appVersion;

    @SerializedName("app_id")
    private String appId;

    @SerializedName("platform")
    private String platform;

    @SerializedName("requester_type")
    private String requesterType;

    @SerializedName("map_type")
    private String mapType;

    @SerializedName("lang")
    private String lang;

    @SerializedName("from_page")
    public String fromPage;

    @SerializedName("poi_source")
    public String poiSource;

    @SerializedName("search_type")
    private String searchType;

    @SerializedName("page_id")
    public String pageId;

    @SerializedName("cityid")
    private int cityId;

    @SerializedName("srctag")
    private String srctag;

    @SerializedName("display_mode")
    private int displayMode;

    @SerializedName("is_not_parking")
    private boolean isNotParking;

    @SerializedName("link_version")
    private String linkVersion;

    @SerializedName("page_mode")
    private String pageMode;


    // 敏感信息：系统透传过来的参数

    @SerializedName("display_name")
    public String displayName;

    @SerializedName("address")
    public String address;

    @SerializedName("poi_lng")
    public double poiLongitude;

    @SerializedName("poi_lat")
    public double poiLatitude;

    @SerializedName("sub_poi_list")
    private List<WebPoiSubInfo> subPoiInfos;

    @SerializedName("parent_poi")
    public WebPoiBaseInfo parentPoiInfo;

    @SerializedName("distance")
    private String distance;

    @SerializedName("search_poi_list")
    private List<WebPoiBaseInfo> searchPoiInfos;

    /**
     * Transient like the flag above and not read by buildUrl, so it never reaches the URL.
     */
    public transient int entranceId;

    @SerializedName("deepinfo_list")
    private List<ContentAndColor> deepInfos;


    public PoiDetailParams(Context context, WebPoiInfo webPoiInfo, String fromPage, String poiSource, String searchType,
                           String pageId, List<WebPoiSubInfo> subPoiInfos, WebPoiBaseInfo parentPoiInfo, String distance,
                           List<ContentAndColor> deepInfos, List<WebPoiBaseInfo> searchPoiInfos, int entranceId,
                           int displayMode, String pageMode) {


        // webPoiInfo is dereferenced throughout and must not be null. A missing location is
        // allowed and yields 0 coordinates and an empty coordinate type.
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        this.bizType = webPoiInfo.bizType;
        this.poiId = webPoiInfo.id;
        this.poiLongitude = webPoiInfo.longitude;
        this.poiLatitude = webPoiInfo.latitude;
        this.displayName = webPoiInfo.name;
        this.address = webPoiInfo.address;
        this.srctag = webPoiInfo.srctag;

        this.locLongitude = location != null ? location.getLongitude() : 0d;
        this.locLatitude = location != null ? location.getLatitude() : 0d;
        this.locCoordinate = parseCoordinateType(location);
        // The provider's numeric product id is stored as its decimal string.
        this.productId = String.valueOf(SelfDrivingProvider.getBaseProvider().getProductId());
        this.callerId = SelfDrivingProvider.getBaseProvider().getCallerId();
        this.searchId = webPoiInfo.searchId;
        this.appVersion = DeviceUtils.getVersionName(context);
        this.appId = DeviceUtils.getPackageName(context);
        this.platform = "2";
        this.requesterType = SelfDrivingProvider.getBaseProvider().getRequesterType();
        this.mapType = "dmap";
        this.lang = "zh-CN";
        this.fromPage = fromPage;
        this.poiSource = poiSource;
        this.searchType = searchType;
        this.pageId = pageId;

        this.cityId = webPoiInfo.cityId;

        this.subPoiInfos = subPoiInfos;
        this.parentPoiInfo = parentPoiInfo;
        this.distance = distance;
        this.deepInfos = deepInfos;
        this.searchPoiInfos = searchPoiInfos;

        this.entranceId = entranceId;
        this.displayMode = displayMode;
        this.isNotParking = webPoiInfo.isNoParking;
        this.linkVersion = webPoiInfo.linkVersion;
        this.pageMode = pageMode;
    }

    /**
     * Convenience form that passes null for the sub, parent, distance, deep-info and search
     * values; buildUrl skips each of them.
     */
    public PoiDetailParams(Context context, WebPoiInfo webPoiInfo, String fromPage, String poiSource, String searchType,
                           String pageId, int entranceId, int displayMode, String pageMode) {
        this(context, webPoiInfo, fromPage, poiSource, searchType, pageId, null, null, null, null, null,
                entranceId, displayMode, pageMode);
    }

    public String buildUrl() {
        Context context = ContextStore.getContext();
        if (context == null) {
            MapWebLog.e(TAG, "build PoiDetailParams fail context=null");
            return null;
        }

        // With this switch on, only the base URL is returned and none of the fields below are
        // sent.
        if (MapWebApollo.isPoiDetailOptmParams()) {
            return HttpUtil.transformUrl(URL);
        }
        // One Gson instance serves every list and object encoded below.
        Gson gson = new Gson();
        List<KeyValuePair> list = new ArrayList<>();
        list.add(new KeyValuePair("biz_type", bizType));
        list.add(new KeyValuePair("poi_id", poiId));
        list.add(new KeyValuePair("loc_coord", locCoordinate));
        list.add(new KeyValuePair("product_id", productId));
        list.add(new KeyValuePair("caller", callerId));
        list.add(new KeyValuePair("search_id", searchId));
        list.add(new KeyValuePair("app_version", appVersion));
        list.add(new KeyValuePair("app_id", appId));
        list.add(new KeyValuePair("platform", platform));
        list.add(new KeyValuePair("requester_type", requesterType));
        list.add(new KeyValuePair("map_type", mapType));
        list.add(new KeyValuePair("lang", lang));
        list.add(new KeyValuePair("from_page", fromPage));
        list.add(new KeyValuePair("poi_source", poiSource));
        list.add(new KeyValuePair("search_type", searchType));
        list.add(new KeyValuePair("page_id", pageId));
        // cityid here is the POI's city copied from webPoiInfo, not the device's located city.
        list.add(new KeyValuePair("cityid", cityId));
        list.add(new KeyValuePair("srctag", srctag));
        list.add(new KeyValuePair("display_mode", displayMode));
        list.add(new KeyValuePair("is_not_parking", isNotParking));
        list.add(new KeyValuePair("link_version", linkVersion));
        list.add(new KeyValuePair("page_mode", pageMode));

        // Everything in this block is sent only when the caller has opted in, so by default the
        // URL carries no coordinates, name or address.
        if (isNeedSensitivityParams) {
            list.add(new KeyValuePair("display_name", displayName));
            list.add(new KeyValuePair("address", address));
            list.add(new KeyValuePair("loc_lng", locLongitude));
            list.add(new KeyValuePair("loc_lat", locLatitude));
            list.add(new KeyValuePair("poi_lng", poiLongitude));
            list.add(new KeyValuePair("poi_lat", poiLatitude));

            // Null or empty lists and a null parent are left out entirely rather than sent as
            // empty JSON.
            if (searchPoiInfos != null && !searchPoiInfos.isEmpty()) {
                list.add(new KeyValuePair("search_poi_list", gson.toJson(searchPoiInfos)));
            }

            if (subPoiInfos != null && !subPoiInfos.isEmpty()) {
                list.add(new KeyValuePair("sub_poi_list", gson.toJson(subPoiInfos)));
            }

            if (parentPoiInfo != null) {
                list.add(new KeyValuePair("parent_poi", gson.toJson(parentPoiInfo)));
            }

            // distance is skipped when it is null or empty.
            if (!TextUtils.isEmpty(distance)) {
                list.add(new KeyValuePair("distance", distance));
            }
        }

        // Deep info is added whether or not the sensitive flag is set.
        if (deepInfos != null && !deepInfos.isEmpty()) {
            list.add(new KeyValuePair("deepinfo_list", gson.toJson(deepInfos)));
        }

        return HttpUtil.transformUrl(HttpUtil.buildGetUrl(URL, list));
    }

    public static String parseFromPage(SearchResult result) {
        // Collection wins over recommendation: a result with isCollection and isRec both true
        // gives "favorites", and one with neither gives "textsearch". result must not be null.
        if (result.isCollection) {
            return "favorites";
        }
        if (result.isRec) {
            return "recommend";
        }
        return "textsearch";
    }

    private static String parseCoordinateType(DIDILocation location) {
        if (location != null) {
            int coordType = location.getCoordinateType();
            // 0: WGS84, 1: GCJ02
            if (coordType == 0) {
                return "wgs84";
            } else if (coordType == 1) {
                return "gcj02";
            }
        }
        // A null location, or any coordinate type other than 0 and 1, yields an empty string.
        return "";
    }
}
