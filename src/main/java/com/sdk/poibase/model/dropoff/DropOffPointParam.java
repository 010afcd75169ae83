/*
 * Gathers the inputs of a drop-off point request and turns them into the two maps a caller sends.
 * getParamMap layers request fields over the shared parameters from getCommonParam, and getBodyMap
 * serializes the preselected and initially clicked POIs into JSON strings. Optional text fields
 * are added only when non-empty, so an absent value leaves no key rather than an empty one.
 */
package com.sdk.poibase.model.dropoff;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.Constant;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DropOffPointParam extends CommonParam {
    /**
     * 用户的选中位置
     */
    public RpcPoiBaseInfo preChoosePoiInfor;

    /**
     * Sent as request_source_type only when non-empty.
     */
    public String requestSourceType;
    /**
     * Used only in the body, as click_poi_info.
     */
    public RpcPoiBaseInfo dropOffInitialPoiInfor;

    public String fromSrcTag;
    public int departureTime;

    /**
     * Unlike the text fields, this is always sent as user_loc_accuracy, so an unset value goes out
     * as 0.0.
     */
    public float userLocAccuracy;
    public String userLocProvider;
    public String networkyType;
    public String passengerId;
    public String channel;
    public long localTime;

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> comonMap = getCommonParam(context);
        comonMap.put("api_version", Constant.API_VERSION);
        comonMap.put("user_loc_accuracy", userLocAccuracy);

        if (!TextUtils.isEmpty(userLocProvider)) {
            comonMap.put("user_loc_provider", userLocProvider);
        }
        if (!TextUtils.isEmpty(networkyType)) {
            comonMap.put("networky_type", networkyType);
        }
        if (!TextUtils.isEmpty(passengerId)) {
            comonMap.put("passenger_id", passengerId);
        }
        // user_id prefers the inherited userId and falls back to passengerId; for example, an
        // empty userId with passengerId "p1" sends user_id "p1", and when both are empty no
        // user_id is added here.
        if (!TextUtils.isEmpty(userId)) {
            comonMap.put("user_id", userId);
        } else if (!TextUtils.isEmpty(passengerId)) {
            comonMap.put("user_id", passengerId);
        }
        // This local shadows the channel field, so the channel sent always comes from
        // SystemUtil.getChannelId.
        String channel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            comonMap.put("channel", channel);
        }
        // Stamped from the clock when the map is built, not taken from the localTime field.
        comonMap.put("local_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(requestSourceType)) {
            comonMap.put("request_source_type", requestSourceType);
        }

        if (!TextUtils.isEmpty(fromSrcTag)) {
            comonMap.put("from_srctag", fromSrcTag);
        }

        // Selection coordinates are added only when a preselected POI exists.
        if (preChoosePoiInfor != null) {
            comonMap.put("select_lat", preChoosePoiInfor.lat);
            comonMap.put("select_lng", preChoosePoiInfor.lng);
        }

        return comonMap;
    }

    /**
     * Both keys are always present; a null POI yields "{}" rather than a missing entry.
     */
    public HashMap<String, Object> getBodyMap() {
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("pre_choose_dropoff_point", generatePoiJson(preChoosePoiInfor));
        bodyMap.put("click_poi_info", generatePoiJson(dropOffInitialPoiInfor));
        return bodyMap;
    }

    /**
     * Builds a flat JSON object from the POI's fields. On JSONException the result is an empty
     * string, so no exception reaches the caller.
     */
    private String generatePoiJson(RpcPoiBaseInfo poiBaseInfo) {
        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject();
            if (poiBaseInfo != null) {
                jsonObject.put("poi_id", poiBaseInfo.poi_id);
                jsonObject.put("displayname", poiBaseInfo.displayname);
                jsonObject.put("address", poiBaseInfo.address);
                jsonObject.put("addressAll", poiBaseInfo.addressAll);
                jsonObject.put("lat", poiBaseInfo.lat);
                jsonObject.put("lng", poiBaseInfo.lng);
                jsonObject.put("city_id", poiBaseInfo.city_id);
                jsonObject.put("city_name", poiBaseInfo.city_name);
                jsonObject.put("srctag", poiBaseInfo.srctag);
                jsonObject.put("coordinate_type", poiBaseInfo.coordinate_type);
                jsonObject.put("req_search_id ", poiBaseInfo.searchId);
                jsonObject.put("walk_distance", poiBaseInfo.walkDistance);
                jsonObject.put("walk_time", poiBaseInfo.walkTime);
                jsonObject.put("confirm_pop_reason", poiBaseInfo.confirmPopReason);
                jsonObject.put("confirm_pop", poiBaseInfo.confirmPop);
                jsonObject.put("text_type", poiBaseInfo.textType);
                jsonObject.put("req_search_id", poiBaseInfo.searchId);
                jsonObject.put("count_down_time", poiBaseInfo.countDownTime);
                jsonObject.put("special_poi_tag", poiBaseInfo.specialPoiTag);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }
    }


}
