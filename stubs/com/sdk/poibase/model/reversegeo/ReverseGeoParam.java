/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.reversegeo has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.reversegeo;

import android.content.Context;
import com.sdk.poibase.CommonParam;
import java.util.Map;

/** Parameters of a reverse geocoding of one point. */
public class ReverseGeoParam extends CommonParam {
    public double lat;
    public double lng;

    public static Map<String, Object> getParamMap(Context context, ReverseGeoParam param) {
        Map<String, Object> map = param.getCommonParam(context);
        map.put("lat", param.lat);
        map.put("lng", param.lng);
        return map;
    }
}
