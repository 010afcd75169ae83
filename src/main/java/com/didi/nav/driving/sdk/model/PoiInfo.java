/*
 * Holds a single place and converts it to and from RPC search results, web POI objects, map
 * markers and raw coordinates. Each static build overload returns null for a null source and
 * copies a different subset of fields. Some overloads also create a minimal RpcPoi, so the
 * rpcPoi-backed getters (deep info, distance, sub-POIs) have an object to read. Instances travel
 * by Parcel or Java serialization, and the Parcel carries every field except rpcPoi.
 * convertToWebPoiInfo goes the other way, producing a web object plus an optional parent.
 */
package com.didi.nav.driving.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.map.outer.model.LatLng;
import com.didi.sdk.map.web.model.MarkerInfo;
import com.didi.sdk.map.web.model.WebPoiBaseInfo;
import com.didi.sdk.map.web.model.WebPoiInfo;
import com.didi.sdk.map.web.model.WebPoiSubInfo;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiInfo implements Serializable, Parcelable {
    public String id;
    public double latitude;
    public double longitude;
    public String name;
    public String address;
    public int cityId;
    public String cityName;
    public int countryId;
    public String countryCode;
    public boolean collected;
    /**
     * Optional source search result read only by the getters at the end; it is not written to the
     * Parcel.
     */
    public RpcPoi rpcPoi;
    public String srctag;
    public String poiSource;
    public String markerIconUrl;

    public PoiInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * requires changing both, or every later field is read shifted. rpcPoi stays null after
     * unparceling.
     */
    protected PoiInfo(Parcel in) {
        id = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        name = in.readString();
        address = in.readString();
        cityId = in.readInt();
        cityName = in.readString();
        countryId = in.readInt();
        countryCode = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        collected = in.readByte() != 0;
        srctag = in.readString();
        poiSource = in.readString();
        markerIconUrl = in.readString();
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel in) {
            return new PoiInfo(in);
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeInt(countryId);
        dest.writeString(countryCode);
        dest.writeByte((byte) (collected ? 1 : 0));
        dest.writeString(srctag);
        dest.writeString(poiSource);
        dest.writeString(markerIconUrl);
    }

    public static PoiInfo build(LatLng latLng) {
        PoiInfo poiInfo = null;
        if (latLng != null) {
            poiInfo = new PoiInfo();
            poiInfo.latitude = latLng.latitude;
            poiInfo.longitude = latLng.longitude;
        }
        return poiInfo;
    }

    /**
     * A null latLng yields null, and the id is dropped.
     */
    public static PoiInfo build(LatLng latLng, String poiId) {
        PoiInfo poiInfo = build(latLng);
        if (poiInfo != null) {
            poiInfo.id = poiId;
        }
        return poiInfo;
    }

    public static PoiInfo build(RpcPoi rpcPoi, boolean collected) {
        return build(rpcPoi, collected, true);
    }

    /**
     * rpcPoi.base_info must be non-null, since it is read without a check. When attach2PoiInfo is
     * false, rpcPoi is left null, so getDeepInfoList, getDistance and getWebPoiSubInfo return null
     * for the result.
     */
    public static PoiInfo build(RpcPoi rpcPoi, boolean collected, boolean attach2PoiInfo) {
        PoiInfo poiInfo = null;
        if (rpcPoi != null) {
            poiInfo = new PoiInfo();
            poiInfo.id = rpcPoi.base_info.poi_id;
            poiInfo.latitude = rpcPoi.base_info.lat;
            poiInfo.longitude = rpcPoi.base_info.lng;
            poiInfo.name = rpcPoi.base_info.displayname;
            poiInfo.address = rpcPoi.base_info.address;
            poiInfo.cityId = rpcPoi.base_info.city_id;
            poiInfo.cityName = rpcPoi.base_info.city_name;
            poiInfo.srctag = rpcPoi.base_info.srctag;
            poiInfo.rpcPoi = attach2PoiInfo ? rpcPoi : null;
            poiInfo.collected = collected;
            poiInfo.countryId = rpcPoi.base_info.countryId;
            poiInfo.countryCode = rpcPoi.base_info.countryCode;
            // markerIconUrl is set only when both extend_info and its markerIcon exist; otherwise
            // it stays null.
            if (rpcPoi.extend_info != null && rpcPoi.extend_info.markerIcon != null) {
                poiInfo.markerIconUrl = rpcPoi.extend_info.markerIcon.regular;
            }
        }
        return poiInfo;
    }

    /**
     * Never returns null. A null or empty input gives an empty list, null entries are skipped, and
     * collected is false for every element.
     */
    public static ArrayList<PoiInfo> buildList(List<RpcPoi> rpcPois, boolean attach2PoiInfo) {
        ArrayList<PoiInfo> poiInfoList = new ArrayList<>();
        if (rpcPois != null && rpcPois.size() > 0) {
            for (RpcPoi rpcPoi : rpcPois) {
                PoiInfo poiInfo = PoiInfo.build(rpcPoi, false, attach2PoiInfo);
                if (poiInfo != null) {
                    poiInfoList.add(poiInfo);
                }
            }
        }
        return poiInfoList;
    }

    /**
     * Builds a synthetic RpcPoi that mirrors the web fields, plus an empty RpcPoiExtendInfo, so
     * the rpcPoi-backed getters read a non-null object. City and country fields stay at their
     * defaults.
     */
    public static PoiInfo build(WebPoiBaseInfo baseInfo) {
        PoiInfo poiInfo = null;
        if (baseInfo != null) {
            poiInfo = new PoiInfo();
            poiInfo.id = baseInfo.id;
            poiInfo.latitude = baseInfo.latitude;
            poiInfo.longitude = baseInfo.longitude;
            poiInfo.name = baseInfo.name;
            poiInfo.address = baseInfo.address;
            poiInfo.rpcPoi = new RpcPoi();
            poiInfo.rpcPoi.base_info = new RpcPoiBaseInfo();
            poiInfo.rpcPoi.base_info.poi_id = baseInfo.id;
            poiInfo.rpcPoi.base_info.displayname = baseInfo.name;
            poiInfo.rpcPoi.base_info.address = baseInfo.address;
            poiInfo.rpcPoi.base_info.lat = baseInfo.latitude;
            poiInfo.rpcPoi.base_info.lng = baseInfo.longitude;
            poiInfo.srctag = baseInfo.srctag;
            poiInfo.rpcPoi.extend_info = new RpcPoiExtendInfo();
        }
        return poiInfo;
    }

    /**
     * Works like the WebPoiBaseInfo overload, but also copies city id and country into both this
     * object and the synthetic base_info. cityName and srctag are set only on this object.
     */
    public static PoiInfo build(WebPoiInfo webPoiInfo) {
        PoiInfo poiInfo = null;
        if (webPoiInfo != null) {
            poiInfo = new PoiInfo();
            poiInfo.id = webPoiInfo.id;
            poiInfo.latitude = webPoiInfo.latitude;
            poiInfo.longitude = webPoiInfo.longitude;
            poiInfo.name = webPoiInfo.name;
            poiInfo.address = webPoiInfo.address;
            poiInfo.cityId = webPoiInfo.cityId;
            poiInfo.cityName = webPoiInfo.cityName;
            poiInfo.countryId = webPoiInfo.countryId;
            poiInfo.countryCode = webPoiInfo.countryCode;
            poiInfo.srctag = webPoiInfo.srctag;
            poiInfo.rpcPoi = new RpcPoi();
            poiInfo.rpcPoi.base_info = new RpcPoiBaseInfo();
            poiInfo.rpcPoi.base_info.poi_id = webPoiInfo.id;
            poiInfo.rpcPoi.base_info.displayname = webPoiInfo.name;
            poiInfo.rpcPoi.base_info.address = webPoiInfo.address;
            poiInfo.rpcPoi.base_info.lat = webPoiInfo.latitude;
            poiInfo.rpcPoi.base_info.lng = webPoiInfo.longitude;
            poiInfo.rpcPoi.base_info.city_id = webPoiInfo.cityId;
            poiInfo.rpcPoi.base_info.countryId = webPoiInfo.countryId;
            poiInfo.rpcPoi.base_info.countryCode = webPoiInfo.countryCode;
            poiInfo.rpcPoi.extend_info = new RpcPoiExtendInfo();
        }
        return poiInfo;
    }

    /**
     * Only id, coordinates and name (taken from the marker label) are set; rpcPoi stays null.
     */
    public static PoiInfo build(MarkerInfo markerInfo) {
        PoiInfo poiInfo = null;
        if (markerInfo != null) {
            poiInfo = new PoiInfo();
            poiInfo.id = markerInfo.poiId;
            poiInfo.latitude = markerInfo.latitude;
            poiInfo.longitude = markerInfo.longitude;
            poiInfo.name = markerInfo.label;
        }
        return poiInfo;
    }

    public boolean isLocationValid() {
        // Exactly 0 in either coordinate counts as unset, e.g. (0.0, 116.4) is invalid.
        // Double.compare tells -0.0 from 0.0, so -0.0 passes.
        return Double.compare(latitude, 0) != 0
                && Double.compare(longitude, 0) != 0;
    }

    /**
     * Returns null rather than a LatLng at (0,0) when isLocationValid fails.
     */
    public LatLng getLatLng() {
        LatLng latLng = null;
        if (isLocationValid()) {
            latLng = new LatLng(latitude, longitude);
        }
        return latLng;
    }

    /**
     * 判断ID是否相同，是否是同一个点
     */
    public boolean equalsId(PoiInfo other) {
        // TextUtils.equals treats two null ids as equal, so two POIs without ids match.
        return other != null
                && TextUtils.equals(id, other.id);
    }

    /**
     * 判断location是否相同，是否是同一个点
     */
    public boolean equalsLocation(PoiInfo other) {
        if (other == null) {
            return false;
        }
        // Compares exactly, with no tolerance: e.g. 39.900000 and 39.9000001 differ.
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0;
    }

    public static WebPoiInfo convertToWebPoiInfo(PoiInfo poiInfo, PoiInfo parent) {
        WebPoiInfo webPoiInfo = null;
        if (poiInfo != null) {
            webPoiInfo = new WebPoiInfo();
            webPoiInfo.id = poiInfo.id;
            webPoiInfo.latitude = poiInfo.latitude;
            webPoiInfo.longitude = poiInfo.longitude;
            webPoiInfo.name = poiInfo.name;
            webPoiInfo.address = poiInfo.address;
            webPoiInfo.cityId = poiInfo.cityId;
            webPoiInfo.cityName = poiInfo.cityName;
            webPoiInfo.countryId = poiInfo.countryId;
            webPoiInfo.countryCode = poiInfo.countryCode;
            // searchId falls back to an empty string when no rpcPoi is attached.
            webPoiInfo.searchId = poiInfo.rpcPoi != null ? poiInfo.rpcPoi.searchId : "";
            webPoiInfo.srctag = poiInfo.srctag;

            // The tag puts longitude first, e.g. lat 39.9 and lng 116.4 give
            // "116.400000,39.900000".
            webPoiInfo.tag = buildDefaultTag(poiInfo.latitude, poiInfo.longitude);
            // parent is optional. Only its id, coordinates, name, address and srctag are copied
            // into parentPoi.
            if (parent != null) {
                WebPoiBaseInfo webPoiBaseInfo = new WebPoiBaseInfo();
                webPoiBaseInfo.id = parent.id;
                webPoiBaseInfo.latitude = parent.latitude;
                webPoiBaseInfo.longitude = parent.longitude;
                webPoiBaseInfo.name = parent.name;
                webPoiBaseInfo.address = parent.address;
                webPoiBaseInfo.srctag = parent.srctag;
                webPoiInfo.parentPoi = webPoiBaseInfo;
            }
        }
        return webPoiInfo;
    }

    private static String buildDefaultTag(double latitude, double longitude) {
        // Locale.ENGLISH forces a dot as the decimal separator whatever the device locale.
        return String.format(Locale.ENGLISH, "%.06f,%.06f", longitude, latitude);
    }

    public List<ContentAndColor> getDeepInfoList() {
        // Returns the attached list itself, not a copy, and null instead of an empty list.
        if (rpcPoi != null && rpcPoi.extend_info != null && !CollectionUtil.isEmpty(rpcPoi.extend_info.deepInfoList)) {
            return rpcPoi.extend_info.deepInfoList;
        }
        return null;
    }

    public String getDistance() {
        // Returns null when no rpcPoi or extend_info is attached; otherwise returns whatever
        // extend_info.distance holds, which may itself be null.
        if (rpcPoi != null && rpcPoi.extend_info != null) {
            return rpcPoi.extend_info.distance;
        }
        return null;
    }

    public List<WebPoiSubInfo> getWebPoiSubInfo() {
        List<WebPoiSubInfo> webPoiSubInfos = null;
        // Returns null when there is no rpcPoi or no sub-POIs. Entries with no base_info are
        // skipped, so the result can be an empty non-null list.
        if (rpcPoi != null && !CollectionUtil.isEmpty(rpcPoi.sub_poi_list)) {
            webPoiSubInfos = new ArrayList<>();
            for (RpcPoi poi : rpcPoi.sub_poi_list) {
                if (poi == null || poi.base_info == null) {
                    continue;
                }
                WebPoiSubInfo webPoiSubInfo = new WebPoiSubInfo();
                webPoiSubInfo.id = poi.base_info.poi_id;
                webPoiSubInfo.latitude = poi.base_info.lat;
                webPoiSubInfo.longitude = poi.base_info.lng;
                webPoiSubInfo.name = poi.base_info.displayname;
                webPoiSubInfo.address = poi.base_info.address;
                webPoiSubInfo.srctag = poi.base_info.srctag;
                // Only the first selected tag's name is kept.
                if (!CollectionUtil.isEmpty(poi.base_info.poi_tag_select)) {
                    webPoiSubInfo.poiTagSelect = poi.base_info.poi_tag_select.get(0).name;
                }
                webPoiSubInfos.add(webPoiSubInfo);
            }
        }
        return webPoiSubInfos;
    }
}
