/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.poi has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.poi;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import java.util.ArrayList;

/** Places around a point: the start candidates and the recommended destinations. */
public class ReverseStationsInfo extends HttpResultBase {
    public ArrayList<RpcPoi> result;
    public ArrayList<RpcPoi> recStartPoints;
    public ArrayList<RpcPoi> recDestination;
    public int countryId;
    public String countryCode;
}
