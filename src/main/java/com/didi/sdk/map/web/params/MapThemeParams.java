/*
 * Collects the query parameters for a map theme web page and turns them into the page URL. The
 * constructor snapshots the app version, requester type and city id from the provider, plus fixed
 * platform, map type and language values. buildUrl reads the last known location when it runs,
 * adds each parameter as a key-value pair and passes the result through HttpUtil. When
 * MapWebApollo.isPoiDetailOptmParams() is true, the bare url goes through HttpUtil.transformUrl
 * with no parameters at all.
 */
package com.didi.sdk.map.web.params;

import android.content.Context;

import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.DeviceUtils;
import com.didi.sdk.map.web.utils.HttpUtil;
import com.didi.sdk.map.web.utils.MapWebApollo;
import com.didi.sdk.map.web.utils.MapWebLog;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MapThemeParams {

    private static final String TAG = "MapThemeParams";

    public String url;

    @SerializedName("app_version")
    public String appVersion;

    @SerializedName("platform")
    public String platform;

    @SerializedName("loc_lng")
    public double locLongitude;

    @SerializedName("loc_lat")
    public double locLatitude;

    @SerializedName("loc_coord")
    public String locCoordinate;

    @SerializedName("requester_type")
    public String requesterType;

    @SerializedName("map_type")
    public String mapType;

    @SerializedName("lang")
    public String lang;

    @SerializedName("from_page")
    public String fromPage;

    @SerializedName("cityid")
    public int cityId;

    @SerializedName("avoid_bar")
    public int avoidBar;

    /**
     * The city id is the provider's located city at construction time, so a later city change is
     * not reflected in this object.
     */
    public MapThemeParams(Context context, String url, String fromPage) {
        this.url = url;
        this.appVersion = DeviceUtils.getVersionName(context);
        this.platform = "2";
        this.requesterType = SelfDrivingProvider.getBaseProvider().getRequesterType();
        this.mapType = "dmap";
        this.lang = "zh-CN";
        this.fromPage = fromPage;
        this.cityId = SelfDrivingProvider.getBaseProvider().getLocCityId();
        this.avoidBar = 0;
    }

    public String buildUrl() {
        Context context = ContextStore.getContext();
        // Returns null when there is no context, before any switch or location lookup, so callers
        // must handle a null URL.
        if (context == null) {
            MapWebLog.e(TAG, "build PoiDetailParams fail context=null");
            return null;
        }

        if (MapWebApollo.isPoiDetailOptmParams()) {
            return HttpUtil.transformUrl(url);
        }

        List<KeyValuePair> list = new ArrayList<>();
        // The location is read at build time, and only its coordinate type is sent, not the
        // position itself.
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        list.add(new KeyValuePair("loc_coord", parseCoordinateType(location)));
        list.add(new KeyValuePair("app_version", appVersion));
        list.add(new KeyValuePair("platform", platform));
        list.add(new KeyValuePair("requester_type", requesterType));
        list.add(new KeyValuePair("map_type", mapType));
        list.add(new KeyValuePair("lang", lang));
        list.add(new KeyValuePair("from_page", fromPage));
        // The city id goes out under the key "urbo", not under the "cityid" name used for its
        // serialized field.
        list.add(new KeyValuePair("urbo", cityId));
        list.add(new KeyValuePair("avoid_bar", avoidBar));

        return HttpUtil.transformUrl(HttpUtil.buildGetUrl(url, list));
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
        // A null location, or any type other than 0 and 1, gives an empty string, which is still
        // sent as the loc_coord value.
        return "";
    }
}
