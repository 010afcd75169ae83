/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.reversegeo has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.reversegeo;

import android.content.Context;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import java.util.Map;

/** Parameters of a reverse geocoding of one point. */
public class ReverseGeoParam extends CommonParam {
    public double lat;
    public double lng;
    public AddressGetUserInfoCallback getUserInfoCallback;
    public String requester_type;
    public String coordinate_type;
    public RpcPoiBaseInfo targetAddress;
    public String poiId;

    public static Map<String, Object> getParamMap(Context context, ReverseGeoParam param) {
        Map<String, Object> map = param.getCommonParam(context);
        map.put("lat", param.lat);
        map.put("lng", param.lng);
        return map;
    }
}
