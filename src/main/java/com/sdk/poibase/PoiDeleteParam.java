/*
 * Builds the flat request parameters for deleting a saved place. These are the common parameters
 * plus the place's name, address, coordinates, POI id, type and source tag, with user_id taken
 * from the inherited user id or from the passenger id.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class PoiDeleteParam extends CommonParam{
	public String passengerId;
	public int cityId;
	public String displayName;
	public String address;
	public double lat;
	public double lng;
	public int placeType;
	public String srcTag;
	public String poiId;

	public Map<String, Object> getParamMap(Context context) {
		Map<String, Object> param = getCommonParam(context);
		
		param.put("api_version", Constant.API_VERSION);
		param.put("passenger_id", passengerId);
		// user_id prefers the inherited userId; if that is empty, passengerId stands in, and if
		// both are empty the key is omitted. For example, userId "" with passengerId "42" sends
		// user_id "42".
		if (!TextUtils.isEmpty(userId)) {
			param.put("user_id", userId);
		} else if (!TextUtils.isEmpty(passengerId)) {
			param.put("user_id", passengerId);
		}
		param.put("displayname", displayName);
		param.put("address", address);
		param.put("lat", lat);
		param.put("lng", lng);
		param.put("poiid", poiId);
		param.put("place_type", placeType);
		param.put("srctag", srcTag);
		
		return param;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("PoiDeleteParam{");
		sb.append("passengerId='").append(passengerId).append('\'');
		sb.append(", cityId='").append(cityId).append('\'');
		sb.append(", displayName='").append(displayName).append('\'');
		sb.append(", address='").append(address).append('\'');
		sb.append(", lat=").append(lat);
		sb.append(", lng=").append(lng);
		sb.append(", placeType=").append(placeType);
		sb.append(", srcTag=").append(srcTag);
		sb.append(", poiId='").append(poiId).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
