/*
 * Builds a DiDIDrivingParams from either a dididriving link Uri or an Intent's extras, filling the
 * inherited fields: start and end coordinates, names, addresses, POI ids and sources, target page,
 * car data, tracking ids and tab selection. Text values are URL-decoded and numbers are parsed
 * with fallbacks, so absent or malformed parameters leave defaults such as 0 or 0.0 instead of
 * throwing. The Uri path keeps the given link as uri, while the Intent path rebuilds uri from the
 * filled fields.
 */
package com.didi.nav.driving.entrance.scheme.dididriving;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.nav.driving.entrance.scheme.SchemeBaseParam;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.map.web.utils.HttpUtil;

public class DiDIDrivingParams extends SchemeBaseParam {
    private static final String TAG = "DiDIDrivingParams";

    /**
     * A null uri only logs an error, and every field keeps the value SchemeBaseParam gives it.
     */
    public DiDIDrivingParams(Uri uri) {
        if (uri != null) {
            this.uri = uri.toString();
            fromPage = HttpUtil.urlDecode(uri.getQueryParameter("from_page"));
            targetPage = HttpUtil.urlDecode(uri.getQueryParameter("target_page"));
            // Coordinates are decoded before parsing, so "navi_start_lng=116.3" yields 116.3, and
            // a missing or non-numeric value yields 0.0.
            naviStartLng = parseDoubleNoException(HttpUtil.urlDecode(uri.getQueryParameter("navi_start_lng")), 0.0D);
            naviStartLat = parseDoubleNoException(HttpUtil.urlDecode(uri.getQueryParameter("navi_start_lat")), 0.0D);
            naviStartName = HttpUtil.urlDecode(uri.getQueryParameter("navi_start_name"));
            naviStartAddress = HttpUtil.urlDecode(uri.getQueryParameter("navi_start_address"));
            naviStartPoiId = HttpUtil.urlDecode(uri.getQueryParameter("navi_start_poi_id"));
            naviStartThirdPartyId = HttpUtil.urlDecode(uri.getQueryParameter("navi_start_third_party_id"));
            // The source values, like the shared_* values further down, are parsed straight from
            // the query text without URL decoding.
            naviStartSource = parseIntNoException(uri.getQueryParameter("navi_start_source"), 0);
            naviEndLng = parseDoubleNoException(HttpUtil.urlDecode(uri.getQueryParameter("navi_end_lng")), 0.0D);
            naviEndLat = parseDoubleNoException(HttpUtil.urlDecode(uri.getQueryParameter("navi_end_lat")), 0.0D);
            naviEndName = HttpUtil.urlDecode(uri.getQueryParameter("navi_end_name"));
            naviEndAddress = HttpUtil.urlDecode(uri.getQueryParameter("navi_end_address"));
            naviEndPoiId = HttpUtil.urlDecode(uri.getQueryParameter("navi_end_poi_id"));
            naviEndThirdPartyId = HttpUtil.urlDecode(uri.getQueryParameter("navi_end_third_party_id"));
            naviEndSource = parseIntNoException(uri.getQueryParameter("navi_end_source"), 0);
            webPageUrl = HttpUtil.urlDecode(uri.getQueryParameter("webpage_url"));
            // Only the exact value 1 turns force on; "0", "true" or an absent parameter all give
            // false. SelfDrivingWxEventHandler reads this flag before asking whether navigation is
            // running.
            force = parseIntNoException(HttpUtil.urlDecode(uri.getQueryParameter("force")), 0) == 1;
            extra = HttpUtil.urlDecode(uri.getQueryParameter("extra"));
            // 终点POI或地址的SRCTAG信息
            naviEndPoiSrctag = HttpUtil.urlDecode(uri.getQueryParameter("navi_end_poi_srctag"));
            targetPageFlag = parseIntNoException(HttpUtil.urlDecode(uri.getQueryParameter("target_page_flag")), 0);
            //车牌号
            carPlateNumber = HttpUtil.urlDecode(uri.getQueryParameter("car_plate_number"));
            //车的能源类型
            carFuelType = parseIntNoException(HttpUtil.urlDecode(uri.getQueryParameter("car_fuel_type")), 4);

            cid = HttpUtil.urlDecode(uri.getQueryParameter("cid"));
            traceId = HttpUtil.urlDecode(uri.getQueryParameter("trace_id"));

            mainTab = HttpUtil.urlDecode(uri.getQueryParameter("main_tab"));
            subTab = HttpUtil.urlDecode(uri.getQueryParameter("sub_tab"));
            caller = HttpUtil.urlDecode(uri.getQueryParameter("caller"));

            String isThroughHomeStr = HttpUtil.urlDecode(uri.getQueryParameter("is_through_home"));
            // The test is == 0, so a missing or "0" parameter makes isThroughHome true, and "1"
            // makes it false.
            isThroughHome = parseIntNoException(isThroughHomeStr, 0) == 0;
            requestScene = HttpUtil.urlDecode(uri.getQueryParameter("request_scene"));

            sharedCityId = parseIntNoException(uri.getQueryParameter("shared_cityid"), 0);
            sharedSelectedCityId = parseIntNoException(uri.getQueryParameter("shared_selected_cityid"), 0);
            sharedLng = parseDoubleNoException(uri.getQueryParameter("shared_lng"), 0.0D);
            sharedLat = parseDoubleNoException(uri.getQueryParameter("shared_lat"), 0.0D);

            // Only the literal lower-case "true" sets isEditing; "1" or "TRUE" leave it false.
            isEditing = TextUtils.equals(uri.getQueryParameter("is_editing"), "true");

        } else {
            MR2Log.e(TAG, "Constructor uri==null!");
        }
    }

    /**
     * Reads the same keys from the Intent's extras and passes tagFrom to toUriScheme to rebuild
     * uri. A null intent or an Intent without extras returns early, leaving all fields and uri
     * unassigned. isThroughHome, requestScene and the shared_* values are never read on this path.
     */
    public DiDIDrivingParams(Intent intent, String tagFrom) {
        if (intent == null) {
            MR2Log.e(TAG, "Constructor intent==null!");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            MR2Log.e(TAG, "Constructor bundle==null!");
            return;
        }
        fromPage = HttpUtil.urlDecode(getStringFromBundle(bundle, "from_page"));
        targetPage = HttpUtil.urlDecode(getStringFromBundle(bundle, "target_page"));
        // getStringFromBundle never returns null. A missing key becomes "", which the parse
        // helpers turn into the given default.
        naviStartLng = parseDoubleNoException(getStringFromBundle(bundle, "navi_start_lng"), 0.0D);
        naviStartLat = parseDoubleNoException(getStringFromBundle(bundle, "navi_start_lat"), 0.0D);
        naviStartName = HttpUtil.urlDecode(getStringFromBundle(bundle, "navi_start_name"));
        naviStartAddress = HttpUtil.urlDecode(getStringFromBundle(bundle, "navi_start_address"));
        naviStartPoiId = HttpUtil.urlDecode(getStringFromBundle(bundle, "navi_start_poi_id"));
        naviStartThirdPartyId = HttpUtil.urlDecode(getStringFromBundle(bundle, "navi_start_third_party_id"));
        naviStartSource = parseIntNoException(getStringFromBundle(bundle, "navi_start_source"), 0);

        naviEndLng = parseDoubleNoException(getStringFromBundle(bundle, "navi_end_lng"), 0.0D);
        naviEndLat = parseDoubleNoException(getStringFromBundle(bundle, "navi_end_lat"), 0.0D);
        naviEndName = HttpUtil.urlDecode(getStringFromBundle(bundle, "navi_end_name"));
        naviEndAddress = HttpUtil.urlDecode(getStringFromBundle(bundle, "navi_end_address"));
        naviEndPoiId = HttpUtil.urlDecode(getStringFromBundle(bundle, "navi_end_poi_id"));
        naviEndThirdPartyId = HttpUtil.urlDecode(getStringFromBundle(bundle, "navi_end_third_party_id"));
        naviEndSource = parseIntNoException(getStringFromBundle(bundle, "navi_end_source"), 0);
        naviEndPoiSrctag = HttpUtil.urlDecode(getStringFromBundle(bundle, "navi_end_poi_srctag"));
        targetPageFlag = parseIntNoException(getStringFromBundle(bundle, "target_page_flag"), 0);

        webPageUrl = HttpUtil.urlDecode(getStringFromBundle(bundle, "webpage_url"));
        force = parseIntNoException(getStringFromBundle(bundle, "force"), 0) == 1;
        extra = HttpUtil.urlDecode(getStringFromBundle(bundle, "extra"));

        //车牌号
        carPlateNumber = HttpUtil.urlDecode(getStringFromBundle(bundle, "car_plate_number"));

        //车的能源类型
        carFuelType = parseIntNoException(getStringFromBundle(bundle, "car_fuel_type"), 4);

        cid = HttpUtil.urlDecode(getStringFromBundle(bundle, "cid"));
        traceId = HttpUtil.urlDecode(getStringFromBundle(bundle, "trace_id"));

        mainTab = HttpUtil.urlDecode(getStringFromBundle(bundle, "main_tab"));
        subTab = HttpUtil.urlDecode(getStringFromBundle(bundle, "sub_tab"));
        caller = HttpUtil.urlDecode(getStringFromBundle(bundle, "caller"));

        // Runs after every field except isEditing is assigned, so any field toUriScheme reads is
        // already filled. isEditing is set only afterwards.
        uri = toUriScheme(tagFrom).toString();

        // Cannot throw on a missing key because getStringFromBundle returns "". The match is
        // case-sensitive.
        isEditing = getStringFromBundle(bundle, "is_editing").equals("true");
    }

    /**
     * Converts whatever object is stored under key with toString, so an Integer extra of 1 reads
     * as "1" and force works with numeric as well as string extras. Absent or null entries give
     * "".
     */
    private String getStringFromBundle(Bundle bundle, String key) {
        String value = "";
        Object raw = bundle.get(key);
        if (raw != null) {
            value = raw.toString();
        }
        return value;
    }

    @Override
    public boolean checkRequiredFields() {
        // No field is required, so even an object built from a null Uri or Intent passes.
        return true;
    }
}
