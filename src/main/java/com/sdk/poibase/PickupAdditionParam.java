/*
 * Builds the request data for a pickup-point call: getParamMap turns the location fields and
 * reqType into flat parameters on top of the shared common parameters, while getBodyMap serialises
 * poiInfo into a JSON string and may add the latest location session list. Callers fill the public
 * fields first and then read both maps. Nothing is cached, so each call reflects the fields as
 * they are at that moment.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PickupAdditionParam extends CommonParam{
	public static final String BUBBLE_PICKUP_TEXT = "bubble_pickup_text";
	/**
	 * Sent as user_loc_lat; as a float it keeps only about seven significant digits, so precision
	 * is lower than the double used for the timestamp.
	 */
	public float userLocLat;        // 用户真实定位，单位“度”
	public float userLocLng;        // 用户真实定位，单位“度”
	public float locAccuracy;       // 精确度
	public String locProvider;      // 定位的提供者
	public double userLocTimestamp; // 定位时的时间戳

    /**
     * Source of the poi_info JSON in getBodyMap; null yields the literal string "NULL" there.
     */
    public RpcPoi poiInfo;

	public String reqType;
	
	public Map<String, Object> getParamMap(Context context) {
		// Starts from the common parameters, so any key put below overwrites a common key of the
		// same name.
		Map<String, Object> param = getCommonParam(context);
		param.put("api_version", Constant.API_VERSION);
		param.put("user_loc_lat", userLocLat);
		param.put("user_loc_lng", userLocLng);
		param.put("loc_accuracy", locAccuracy);
		param.put("loc_provider", locProvider);
		param.put("user_loc_timestamp", userLocTimestamp);
		param.put("req_type", reqType);
		return param;
	}
	
	public HashMap<String,Object> getBodyMap() {
		HashMap<String,Object> param = new HashMap<String, Object>();
        // The POI travels as a JSON string, not as a nested map; see generatePoiJson for the
        // "NULL" and "" fallbacks.
        param.put("poi_info", generatePoiJson(poiInfo));

        String userLocSessionList = PoiBaseLibCommonUtil.getLatestLocation();
        // The session list is sent only when the remote toggle allows departure changes and a
        // non-empty location string exists; otherwise the key is absent rather than empty.
        boolean allowModify = PoiBaseLibApolloUtil.isAllowModifyDeparture();
        if (allowModify && !TextUtils.isEmpty(userLocSessionList)) {
            param.put("user_loc_session_list", userLocSessionList);
        }

		return param;
	}

    private String generatePoiJson(RpcPoi poiInfo) {
        JSONObject poiJson = new JSONObject();
        try {
            // A missing POI, or one whose base info is reported empty, is sent as the string
            // "NULL", which differs from the "" returned on a JSON error.
            if (poiInfo == null || !poiInfo.isBaseInforNotEmpty()) {
                return "NULL";
            }
            RpcPoiBaseInfo baseInfo = poiInfo.base_info;
            // With org.json, putting a null value removes the key, so null fields of baseInfo
            // simply do not appear in the output.
            poiJson.put("poi_id", baseInfo.poi_id);
            poiJson.put("displayname", baseInfo.displayname);
            poiJson.put("address", baseInfo.address);
            poiJson.put("addressAll", baseInfo.addressAll);
            poiJson.put("lat", baseInfo.lat);
            poiJson.put("lng", baseInfo.lng);
            poiJson.put("city_id", baseInfo.city_id);
            poiJson.put("city_name", baseInfo.city_name);
            poiJson.put("srctag", baseInfo.srctag);
            poiJson.put("coordinate_type", baseInfo.coordinate_type);
            poiJson.put("req_search_id", baseInfo.searchId);
            poiJson.put("walk_distance", baseInfo.walkDistance);
            poiJson.put("walk_time", baseInfo.walkTime);
            poiJson.put("confirm_pop_reason", baseInfo.confirmPopReason);
            poiJson.put("confirm_pop", baseInfo.confirmPop);
            poiJson.put("text_type", baseInfo.textType);
            poiJson.put("count_down_time", baseInfo.countDownTime);
            // Bubble data is nested under start_bubble_info only when both extend_info and its
            // startBubbleInfo exist. bubble_top and bubble_bottom are each added only when
            // present, and each carries the same three keys.
            if (poiInfo.extend_info != null && poiInfo.extend_info.startBubbleInfo != null) {
                JSONObject bubbleJson = new JSONObject();
                StartBubbleInfo bubbleInfo = poiInfo.extend_info.startBubbleInfo;
                bubbleJson.put("bubble_icon", bubbleInfo.bubbleIcon);
                if (bubbleInfo.bubbleTop != null) {
                    JSONObject bubbleTopJson = new JSONObject();
                    bubbleTopJson.put("content", bubbleInfo.bubbleTop.content);
                    bubbleTopJson.put("content_color", bubbleInfo.bubbleTop.contentColor);
                    bubbleTopJson.put("background_color", bubbleInfo.bubbleTop.backgroundColor);
                    bubbleJson.put("bubble_top", bubbleTopJson);
                }
                if (bubbleInfo.bubbleBottom != null) {
                    JSONObject bubbleBottomJson = new JSONObject();
                    bubbleBottomJson.put("content", bubbleInfo.bubbleBottom.content);
                    bubbleBottomJson.put("content_color", bubbleInfo.bubbleBottom.contentColor);
                    bubbleBottomJson.put("background_color", bubbleInfo.bubbleBottom.backgroundColor);
                    bubbleJson.put("bubble_bottom", bubbleBottomJson);
                }
                poiJson.put("start_bubble_info", bubbleJson);
            }

        } catch (JSONException e) {
            // Any JSONException drops the whole POI and yields an empty string, so callers never
            // get a partly filled object.
            return "";
        }

        return poiJson.toString();
    }

	@Override
	public String toString() {
		return "PickupAdditionParam{" + "userLocLat=" + userLocLat + ", userLocLng=" + userLocLng + ", locAccuracy=" + locAccuracy + ", locProvider='"
				+ locProvider + '\'' + ", userLocTimestamp=" + userLocTimestamp + ", poiInfo='" + poiInfo + '\'' + ", reqType='" + reqType + '\''
				+ '}';
	}
}
