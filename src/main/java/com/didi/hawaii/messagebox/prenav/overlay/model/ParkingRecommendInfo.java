/*
 * Models a parking recommendation response parsed from JSON with Gson: a list of recommended
 * points and a list of fences. Each fence pairs a color setting with a polygon of points. get
 * turns the raw string into this model, and Fence.checkFieldsValid decides whether a fence is
 * usable. toLatLngList turns a point list, such as a polygon, into map coordinates.
 */
package com.didi.hawaii.messagebox.prenav.overlay.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.map.outer.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ParkingRecommendInfo {
    private static final String TAG = "ParkingRecommendInfo";

    public static final String TYPE_GP = "gp";
    public static final String TYPE_POI = "poi";

    /**
     * 推荐点列表
     */
    @SerializedName("rec_list")
    public ArrayList<Info> rec_list;
    /**
     * 围栏列表
     */
    @SerializedName("fence_list")
    public ArrayList<Fence> fence_list;

    public static class Fence {
        // 围栏id
        @SerializedName("fence_id")
        public String id;
        // 围栏颜色
        @SerializedName("fence_color")
        public FenceColorInfo fenceColor;
        // 围栏区域
        @SerializedName("polygon")
        public ArrayList<Info> polygon;

        /**
         * Has a side effect: it first parses the color strings into fillColor and strokeColor,
         * which FenceColorInfo.checkFieldsValid then requires. A fence with no polygon, a 3-point
         * polygon or an unparseable color returns false; at least 4 points are needed.
         */
        public boolean checkFieldsValid() {
            if (fenceColor != null) {
                fenceColor.parse();
            }

            if (polygon == null || polygon.size() < 4 || fenceColor == null || !fenceColor.checkFieldsValid()) {
                return false;
            }
            return true;
        }
    }

    public static class FenceColorInfo {
        // 填充颜色(#FF23AAFF 16进制表示)
        @SerializedName("fill_color")
        public String fill_color;

        // 边框颜色(#FF23AAFF 16进制表示)
        @SerializedName("stroke_color")
        public String stroke_color;

        // 边框粗细
        @SerializedName("stroke_width")
        public int strokeWidth;

        /**
         * Set only by parse() from the two string fields above; null means either not parsed yet
         * or the string could not be parsed.
         */
        public Integer fillColor;
        public Integer strokeColor;

        /**
         * Any exception from Color.parseColor, including one for a null or malformed string,
         * becomes a null result instead of propagating.
         */
        private Integer parseColor(String c) {
            try {
                return Color.parseColor(c);
            } catch (Exception e) { }
            return null;
        }

        public void parse() {
            fillColor = parseColor(fill_color);
            strokeColor = parseColor(stroke_color);
        }

        /**
         * A stroke width of 0 passes, but both parsed colors must be present, so a call made
         * before parse() returns false.
         */
        public boolean checkFieldsValid() {
            return strokeWidth >= 0 && fillColor != null && strokeColor != null;
        }
    }

    public static class Info {
        // 推荐点id
        @SerializedName("id")
        public String id;
        // 推荐点类型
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
        // 坐标类型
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

    /**
     * Logs the raw input before parsing. Null or empty text returns null without calling Gson. A
     * JsonSyntaxException that Gson throws for malformed text is not caught here.
     */
    public static ParkingRecommendInfo get(String data) {
        HWLog.i(TAG, "get:" + data);

        if (TextUtils.isEmpty(data)) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(data, ParkingRecommendInfo.class);
    }

    /**
     * Keeps the input order and maps each point's lat and lng. info must not be null; an empty
     * list gives an empty result.
     */
    public static ArrayList<LatLng> toLatLngList(ArrayList<Info> info) {
        ArrayList<LatLng> list = new ArrayList<>();
        for (Info i : info) {
            list.add(new LatLng(i.lat, i.lng));
        }
        return list;
    }
}
