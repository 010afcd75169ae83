/*
 * Holds a start-point response decoded by Gson: reverse-geocode results, recommended start points
 * with their fence, per-car-type points, recommended destinations, station info, and country and
 * city fields. The getters tag the POIs they return with the response searchId.
 * getDepartureAddress picks one POI as the departure point, preferring a recommended point over
 * the first geocode result.
 */
package com.sdk.poibase.model.startpoint;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;
import java.util.List;

public class StartPointInfo extends HttpResultBase {

    @SerializedName("carpool_require_trace_id")
    public String carpollTraceId;


    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> result;

    @SerializedName("rec_start_points")
    public ArrayList<RpcPoi> recStartPoints;

    @SerializedName("rec_start_fence_info")
    public FenceInfo startFenceInfo;

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("lang")
    public String language;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("canonical_country_code")
    public String canonicalCountryCode;

    /**
     * countryId and cityId start at -1, so -1 remains when the JSON lacks the key.
     */
    @SerializedName("country_id")
    public int countryId = -1;

    @SerializedName("city")
    public String city;

    @SerializedName("city_id")
    public int cityId = -1;

    @SerializedName("station_info")
    public StationInfo stationInfo;

    // 不同车型的推荐点
    @SerializedName("poi_site")
    public List<CarTypeStartPointInfo> allTypePointInfo;

    @SerializedName("rec_destination")
    public ArrayList<RpcPoi> recDestination;

    @SerializedName("main_scene_show_station_info")
    public int showStationInfo;

    /**
     * Every entry's top-level searchId is set before any check. base_info is stamped only when
     * isBaseInforNotEmpty passes, and the same list is returned.
     */
    public ArrayList<RpcPoi> getList() {
        if (CollectionUtil.isEmpty(result)) {
            return result;
        }
        for (RpcPoi rpcPoi : result) {
            rpcPoi.searchId = searchId;
            if (rpcPoi.isBaseInforNotEmpty()) {
                rpcPoi.base_info.searchId = searchId;
            }
        }
        return result;
    }

    public ArrayList<RpcPoi> getRecStartPoints() {
        if (CollectionUtil.isEmpty(recStartPoints)) {
            return recStartPoints;
        }
        for (RpcPoi rpcPoi : recStartPoints) {
            rpcPoi.searchId = searchId;
            if (rpcPoi.isBaseInforNotEmpty()) {
                rpcPoi.base_info.searchId = searchId;
            }
        }
        return recStartPoints;
    }

    /**
     * Returns the first recommended start point whose base_info has is_recommend_absorb equal to
     * 1, else result.get(0), else null. For [A(0), B(1), C(1)] it returns B, stamping A and B but
     * not C.
     */
    public RpcPoi getDepartureAddress() {
        RpcPoi poi = null;
        if (!CollectionUtil.isEmpty(recStartPoints)) {
            for (RpcPoi rpcPoi : recStartPoints) {
                rpcPoi.searchId = searchId;
                if (rpcPoi.isBaseInforNotEmpty()) {
                    rpcPoi.base_info.searchId = searchId;
                }
                if (rpcPoi.isBaseInforNotEmpty() && rpcPoi.base_info.is_recommend_absorb == 1) {
                    poi = rpcPoi;
                    break;
                }
            }
        }
        if (poi == null && !CollectionUtil.isEmpty(result)) {
            // A fallback taken from result gets only its top-level searchId set here, not its
            // base_info's.
            poi = result.get(0);
        }
        if (poi != null) {
            poi.searchId = searchId;
        }
        return poi;
    }

}
