/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.endInfor has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.endInfor;

import android.content.Context;
import com.sdk.poibase.CommonParam;
import java.util.HashMap;
import java.util.Map;

/** Parameters: The details of a destination. */
public class DestinationPointParam extends CommonParam {

    /** The body: the point the request is about and the user's own position. */
    @Override
    public HashMap<String, Object> getBodyMap() {
        HashMap<String, Object> body = new HashMap<>();
        if (searchTargetAddress != null) {
            body.put("lat", searchTargetAddress.lat);
            body.put("lng", searchTargetAddress.lng);
            body.put("poi_id", searchTargetAddress.poi_id);
        }
        if (currentAddress != null) {
            body.put("user_loc_lat", currentAddress.lat);
            body.put("user_loc_lng", currentAddress.lng);
        }
        return body;
    }
}
