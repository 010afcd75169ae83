/*
 * Holds a Gson-mapped along-route POI record with two parts: base POI details and extended route
 * data, each JSON key bound to a field through @SerializedName. BaseInfo adds a brand code to the
 * POI fields it inherits. ExtendInfo carries a tag, brand icons, recall queue names and detour
 * figures kept as strings. isNull treats a record as unusable unless the base info, the extend
 * info and its brand icon are all present. The static simpleToString helpers give short null-safe
 * log forms, while each toString prints every field.
 */
package com.didi.hawaii.messagebox.prenav.overlay.model;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

public class AlongRouteInfo {

    @SerializedName("base_info")
    public BaseInfo baseInfo;
    @SerializedName("extend_info")
    public ExtendInfo extendInfo;

    /**
     * Fields printed below such as address, lat, lng, poi_id and city_id come from RpcPoiBaseInfo;
     * only brandCode is declared here.
     */
    public static class BaseInfo extends RpcPoiBaseInfo {
        // 品牌id
        @SerializedName("brand_code")
        public String brandCode;

        @Override
        public String toString() {
            return "BaseInfo{" +
                    "address='" + address + '\'' +
                    ", brandCode='" + brandCode + '\'' +
                    ", canonicalCountryCode='" + canonicalCountryCode + '\'' +
                    ", categoryCode='" + categoryCode + '\'' +
                    ", cityId=" + city_id +
                    ", cityName='" + city_name + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    ", countryId=" + countryId +
                    ", displayname='" + displayname + '\'' +
                    ", lat=" + lat +
                    ", lng=" + lng +
                    ", poiId='" + poi_id + '\'' +
                    ", poiTag=" + poi_tag +
                    ", srctag='" + srctag + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

        /**
         * Static so it can take a null reference and print the literal null instead of throwing;
         * it keeps only the brand code, coordinates and POI id for compact logs.
         */
        public static String simpleToString(BaseInfo baseInfo) {
            if (baseInfo == null) {
                return "null";
            }

            return "BaseInfo{" +
                    "brandCode='" + baseInfo.brandCode + '\'' +
                    ", lat=" + baseInfo.lat +
                    ", lng=" + baseInfo.lng +
                    ", poiId='" + baseInfo.poi_id + '\'' +
                    '}';
        }
    }

    public static class ExtendInfo {
        /**
         * 沿路poi打标
         */
        @SerializedName("along_route_tag")
        public String alongRouteTag;
        // 品牌图标数据
        @SerializedName("brand_icon")
        public BrandIcon brandIcon;
        /**
         * POI点相对于原始路线绕路距离
         */
        @SerializedName("diff_rp_distance_from_origin")
        public String diffRpDistanceFromOrigin;
        /**
         * POI点相对于原始路线绕路时长
         */
        @SerializedName("diff_rp_duration_from_origin")
        public String diffRpDurationFromOrigin;
        @SerializedName("recall_queue_names")
        public List<String> recallQueueNames;
        public String refer;
        /**
         * POI点相对于沿路份额归零的POI绕路距离
         */
        @SerializedName("to_zero_point_distance")
        public String toZeroPointDistance;


        @Override
        public String toString() {
            return "ExtendInfo{" +
                    "alongRouteTag='" + alongRouteTag + '\'' +
                    ", brandIcon=" + brandIcon +
                    ", diffRpDistanceFromOrigin=" + diffRpDistanceFromOrigin +
                    ", diffRpDurationFromOrigin=" + diffRpDurationFromOrigin +
                    ", recallQueueNames=" + recallQueueNames +
                    ", refer='" + refer + '\'' +
                    ", toZeroPointDistance=" + toZeroPointDistance +
                    '}';
        }
        /**
         * Shortened log form with only the tag and the brand icon, whose own toString prints both
         * icon values; a null argument yields the text null.
         */
        public static String simpleToString(ExtendInfo extendInfo) {
            if (extendInfo == null) {
                return "null";
            }
            return "ExtendInfo{" +
                    "alongRouteTag='" + extendInfo.alongRouteTag + '\'' +
                    ", brandIcon=" + extendInfo.brandIcon+
                    '}';
        }
    }


    public static class BrandIcon {
        public String regular;
        public String selected;
        @Override
        public String toString() {
            return "BrandIcon{" +
                    "regular='" + regular + '\'' +
                    ", selected='" + selected + '\'' +
                    '}';
        }
    }

    /**
     * Walks the chain from the record down to the brand icon. For example, a record with base and
     * extend info but no brand_icon in its JSON returns true. A false result guarantees only these
     * four references are non-null, not any fields inside them.
     */
    public static boolean isNull(AlongRouteInfo data) {
        if (data == null || data.baseInfo == null || data.extendInfo == null || data.extendInfo.brandIcon == null) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "AlongRouteInfo{" +
                "baseInfo=" + baseInfo +
                ", extendInfo=" + extendInfo +
                '}';
    }

    /**
     * Joins the two nested short forms, each of which handles its own null part, so a record
     * without extend_info prints extendInfo=null rather than failing.
     */
    public static String simpleToString(AlongRouteInfo alongRouteInfo){
        if (alongRouteInfo == null) {
            return "null";
        }
        return "AlongRouteInfo{" +
                "baseInfo=" + AlongRouteInfo.BaseInfo.simpleToString(alongRouteInfo.baseInfo) +
                ", extendInfo=" + AlongRouteInfo.ExtendInfo.simpleToString(alongRouteInfo.extendInfo) +
                '}';
    }
}
