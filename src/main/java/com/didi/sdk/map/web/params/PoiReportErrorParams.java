/*
 * Builds the GET address for reporting a wrong address on a POI. The constructor only stores the
 * POI, product id and entrance id. buildUrl reads the app context, the signed-in user from the
 * self-driving provider and the last known device location. It collects them, with the POI fields,
 * as ordered key-value pairs and hands them to HttpUtil with a fixed base address and fragment.
 * When the context or the POI is missing, it logs an error and returns null.
 */
package com.didi.sdk.map.web.params;

import android.content.Context;

import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.DeviceUtils;
import com.didi.sdk.map.web.model.WebPoiInfo;
import com.didi.sdk.map.web.utils.HttpUtil;
import com.didi.sdk.map.web.utils.MapWebLog;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.util.ArrayList;
import java.util.List;

public class PoiReportErrorParams {
    /**
     * May be null; buildUrl checks it before reading any POI field.
     */
    private WebPoiInfo webPoiInfo;
    private String productId;
    private int entranceId;
    private static final String URL = "https://poi.map.example/sugreport";
    private static final String FRAGMENT = "modify";
    private static final String REPORT_WRONG_ADDRESS = "51001";
    private static final String USER_TYPE_PASSENGER = "2";

    private static final String TAG = "PoiParams";

    public PoiReportErrorParams(WebPoiInfo webPoiInfo, String productId,
                                int entranceId) {
        this.webPoiInfo = webPoiInfo;
        this.productId = productId;
        this.entranceId = entranceId;
    }

    /**
     * Reads the context from ContextStore on every call, so whether a URL can be built depends on
     * when this runs; null means nothing was built.
     */
    public String buildUrl() {

        Context context = ContextStore.getContext();
        if (context == null) {
            MapWebLog.e(TAG, "build PoiReportErrorParams fail context=null");
            return null;
        }
        if (webPoiInfo == null) {
            MapWebLog.e(TAG, "build PoiReportErrorParams fail poiInfo=null");
            return null;
        }
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();

        List<KeyValuePair> map = new ArrayList<>();
        map.add(new KeyValuePair("entrance_id", entranceId));
        map.add(new KeyValuePair("citycode", SelfDrivingProvider.getBaseProvider().getLocCityId()));
        map.add(new KeyValuePair("userid", SelfDrivingProvider.getBaseProvider().getUserId()));
        map.add(new KeyValuePair("usertype", USER_TYPE_PASSENGER));
        map.add(new KeyValuePair("nickname", SelfDrivingProvider.getBaseProvider().getUserName()));
        map.add(new KeyValuePair("appver", DeviceUtils.getVersionName(context)));
        map.add(new KeyValuePair("sdkver", "1.0.376"));
        map.add(new KeyValuePair("product_id", productId));
        // Without a last known location, both device coordinates are added as empty strings rather
        // than dropped, so the same keys are always present.
        map.add(new KeyValuePair("locationx", location != null ? (location.getLongitude()) : ""));
        map.add(new KeyValuePair("locationy", location != null ? (location.getLatitude()) : ""));
        map.add(new KeyValuePair("address", webPoiInfo.address));
        map.add(new KeyValuePair("poiid", webPoiInfo.id));
        map.add(new KeyValuePair("poiname", webPoiInfo.name));
        // These coordinates come from the reported POI, not from the device location above.
        map.add(new KeyValuePair("locatiox", webPoiInfo.longitude));
        map.add(new KeyValuePair("locatioy", webPoiInfo.latitude));
        map.add(new KeyValuePair("reporttype", REPORT_WRONG_ADDRESS));
        return HttpUtil.transformUrl(HttpUtil.buildGetUrl(URL, map, FRAGMENT));
    }

}
