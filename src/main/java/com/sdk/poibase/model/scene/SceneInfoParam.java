/*
 * Builds the query and body parameters for a scene request, whose kind is named by requestScene;
 * the SCENE_ constants and BUBBLE_PAGE are scene names. getParamMap starts from the inherited
 * common parameters, adds only fields that hold values, and fills defaults for channel and
 * departure time. getBodyMap sends the start and destination POIs as JSON strings.
 */
package com.sdk.poibase.model.scene;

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

public class SceneInfoParam extends CommonParam {

    public static final String SCENE_DIDIRGEO = "didirgeo"; //默认场景
    public static final String SCENE_NA_NETCAR_RIDE_FIRST_PAGE = "na_netcar_ride_first_page";
    public static final String SCENE_POI_DETAIL = "poi_detail"; //poi详细
    public static final String SCENE_SEND_PASSENGER_AOI = "send_passenger_aoi"; //出发点围栏
    public static final String BUBBLE_PAGE = "bubble_page"; //出发点气泡页

    public String requestScene;

    public long departureTime;

    public int topList;

    public int isNeedCommon;

    public String channel;

    public RpcPoiBaseInfo startPoi;

    public RpcPoiBaseInfo destPoi;

    public String passengerId;

    public String orderID;

    public String poiIds;

    @Override
    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = getCommonParam(context);
        map.put("api_version", Constant.API_VERSION);
        if (!TextUtils.isEmpty(passengerId)) {
            map.put("passenger_id", passengerId);
        }

        // user_id falls back to passengerId when the inherited userId is empty, so a request with
        // only passengerId set still carries both keys.
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        } else {
            if (!TextUtils.isEmpty(passengerId)) {
                map.put("user_id", passengerId);
            }
        }
        // The default channel is written back to the field, so later calls reuse it without asking
        // SystemUtil again.
        channel = TextUtils.isEmpty(channel) ? SystemUtil.getChannelId() : channel;
        if (!TextUtils.isEmpty(channel)) {
            map.put("channel", channel);
        }
        if (!TextUtils.isEmpty(requestScene)) {
            map.put("request_scene", requestScene);
        }
        // A zero or negative departureTime becomes the current time in milliseconds and is stored
        // in the field. A second call therefore sends the first call's timestamp rather than a
        // fresh one.
        departureTime = departureTime <= 0 ? System.currentTimeMillis() : departureTime;
        if (departureTime > 0) {
            map.put("departure_time", departureTime);
        }
        // topList and isNeedCommon are sent only when positive; 0, their default, leaves the key
        // out.
        if (topList > 0) {
            map.put("top_list", topList);
        }
        if (isNeedCommon > 0) {
            map.put("is_need_common", isNeedCommon);
        }
        if (!TextUtils.isEmpty(orderID)) {
            map.put("order_id", orderID);
        }
        // poiIds goes out under the singular key poi_id.
        if (!TextUtils.isEmpty(poiIds)) {
            map.put("poi_id", poiIds);
        }
        return map;
    }

    @Override
    public HashMap<String, Object> getBodyMap() {
        //Body
        HashMap<String, Object> map = new HashMap<>();

        // Both keys are always present; a null POI serializes as an empty JSON object.
        map.put("start_poi", generateBasePoiJson(startPoi));
        map.put("dest_poi", generateBasePoiJson(destPoi));
        return map;
    }

    private String generateBasePoiJson(RpcPoiBaseInfo basePoiInfo) {
        JSONObject object = new JSONObject();
        try {
            if (basePoiInfo != null) {
                object.put("poi_id", basePoiInfo.poi_id);
                object.put("lng", basePoiInfo.lng);
                object.put("lat", basePoiInfo.lat);
                object.put("displayname", basePoiInfo.displayname);
            }
        } catch (JSONException e) {
            // If JSONObject.put throws, the whole POI is sent as an empty string rather than a
            // partial object.
            return "";
        }
        return object.toString();
    }
}
