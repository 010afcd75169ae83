/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.reversegeo has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.reversegeo;

import android.content.Context;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import java.util.Map;

/**
 * Parameters of a reverse geocoding of one point: the point itself, or the target address when
 * the caller sets one (with the place id it may already know), and who asks.
 */
public class ReverseGeoParam extends CommonParam {
    public double lat;
    public double lng;
    public RpcPoiBaseInfo targetAddress;
    public String poiId;
    public String coordinate_type;
    public String requester_type;
    public String callerId;
    public AddressGetUserInfoCallback getUserInfoCallback;
    public String platform;
    public String userLocAccuracy;
    public String userLocProvider;

    public static Map<String, Object> getParamMap(Context context, ReverseGeoParam param) {
        Map<String, Object> map = param.getCommonParam(context);
        boolean target = param.targetAddress != null;
        map.put("lat", target ? param.targetAddress.lat : param.lat);
        map.put("lng", target ? param.targetAddress.lng : param.lng);
        if (param.platform != null) {
            map.put("platform", param.platform);
        }
        if (param.userLocAccuracy != null) {
            map.put("user_loc_accuracy", param.userLocAccuracy);
            map.put("user_loc_provider", param.userLocProvider);
        }
        if (param.poiId != null && !param.poiId.isEmpty()) {
            map.put("poi_id", param.poiId);
        }
        return map;
    }
}
