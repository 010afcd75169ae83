/*
 * Parses a parking recommendation JSON response with Gson into a list of candidate places and a
 * list of polygon fences, then converts candidates into the POI, navigation and coordinate types
 * used elsewhere. get() does the deserialization. The integer fence colors are filled only by
 * FenceColorInfo.parse(), which Fence.checkFieldsValid() invokes, so each fence must be checked
 * before its colors are read. The static converters copy fields one by one and return null for a
 * null Info.
 */
package com.didi.nav.driving.sdk.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;

public class ParkingRecommendInfo {

    public static final String TYPE_GP = "gp";
    public static final String TYPE_POI = "poi";

    /**
     * Raw color strings come from the JSON. The Integer fields are not deserialized: they stay
     * null until parse() runs, and stay null afterwards for any string Color.parseColor rejects.
     */
    public static class FenceColorInfo {
        @SerializedName("fill_color")
        public String fill_color;
        @SerializedName("stroke_color")
        public String stroke_color;
        @SerializedName("stroke_width")
        public int strokeWidth;

        public Integer fillColor;
        public Integer strokeColor;

        public void parse() {
            fillColor = parseColor(fill_color);
            strokeColor = parseColor(stroke_color);
        }

        /**
         * Only meaningful after parse(). A stroke width of 0 passes, while a negative width or
         * either unparsed color fails.
         */
        public boolean checkFieldsValid() {
            return strokeWidth >= 0 && fillColor != null && strokeColor != null;
        }

        private Integer parseColor(String colorString) {
            try {
                // Any exception thrown while parsing is caught, so a bad color string marks the
                // info invalid instead of aborting deserialization handling.
                return Color.parseColor(colorString);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static class Info {
        @SerializedName("id")
        public String id;
        // poi, gp
        @SerializedName("type")
        public String type;
        @SerializedName("name")
        public String name;
        @SerializedName("shortname")
        public String shortname;
        @SerializedName("address")
        public String address;
        @SerializedName("addressAll")
        public String addressAll;
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;
        @SerializedName("srctag")
        public String srctag;
        @SerializedName("coordinate_type")
        public String coordinate_type;

        @SerializedName("city_id")
        public int city_id;
        @SerializedName("city_name")
        public String city_name;

        @Override
        public String toString() {
            return "Info{" +
                    "id='" + id + '\'' +
                    ", type='" + type + '\'' +
                    ", name='" + name + '\'' +
                    ", shortname='" + shortname + '\'' +
                    ", address='" + address + '\'' +
                    ", addressAll='" + addressAll + '\'' +
                    ", lat=" + lat +
                    ", lng=" + lng +
                    ", srctag='" + srctag + '\'' +
                    ", coordinate_type='" + coordinate_type + '\'' +
                    ", city_id=" + city_id +
                    ", city_name='" + city_name + '\'' +
                    '}';
        }
    }

    public static class Fence {
        @SerializedName("fence_id")
        public String id;

        @SerializedName("fence_color")
        public FenceColorInfo fenceColor;

        @SerializedName("polygon")
        public ArrayList<Info> polygon;

        /**
         * Has a side effect: it parses the fence colors before checking, so a fence that passes
         * has usable fillColor and strokeColor.
         */
        public boolean checkFieldsValid() {
            if (fenceColor != null) {
                fenceColor.parse();
            }
            // A polygon needs at least four points, e.g. a three-point polygon fails even with
            // valid colors.
            if (polygon == null || polygon.size() < 4) {
                return false;
            }
            return fenceColor != null && fenceColor.checkFieldsValid();
        }
    }

    public static ParkingRecommendInfo get(String jsonString) {
        MR2Log.i("ParkingRecommendInfo", "get:" + jsonString);
        // Null or empty input returns null. Malformed JSON is not caught, so Gson's exception
        // reaches the caller, and fields absent from the JSON stay null.
        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, ParkingRecommendInfo.class);
        }
        return null;
    }

    @SerializedName("fence_list")
    public ArrayList<Fence> fence_list;

    @SerializedName("rec_list")
    public ArrayList<Info> rec_list;

    /**
     * Copies id, name, addresses, coordinates, srctag, coordinate type and city into a new
     * RpcPoiBaseInfo; shortname and type are not carried over.
     */
    public static RpcPoiBaseInfo toRpcPoiBaseInfo(Info info) {
        if (info == null) {
            return null;
        }

        RpcPoiBaseInfo poiInfo = new RpcPoiBaseInfo();
        poiInfo.poi_id = info.id;
        poiInfo.displayname = info.name;
        poiInfo.address = info.address;
        poiInfo.addressAll = info.addressAll;

        poiInfo.lat = info.lat;
        poiInfo.lng = info.lng;
        poiInfo.srctag = info.srctag;
        poiInfo.coordinate_type = info.coordinate_type;
        poiInfo.city_id = info.city_id;
        poiInfo.city_name = info.city_name;

        return poiInfo;
    }

    public static NaviPoi toNaviPoi(Info info) {
        if (info == null) {
            return null;
        }

        NaviPoi poi = new NaviPoi();
        poi.uid = info.id;
        poi.name = info.name;
        poi.address = info.address;
        poi.point = new LatLng(info.lat, info.lng);
        poi.pointSource = 0;
        return poi;
    }

    /**
     * rec_list and each of its entries must be non-null, since both are dereferenced without a
     * check. The output keeps input order, one LatLng per entry.
     */
    public static ArrayList<LatLng> toLatLngList(ArrayList<Info> rec_list) {
        ArrayList<LatLng> positions = new ArrayList<>();
        for (Info poi : rec_list) {
            positions.add(new LatLng(poi.lat, poi.lng));
        }
        return positions;
    }
}
