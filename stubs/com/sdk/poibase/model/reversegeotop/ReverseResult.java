/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.reversegeotop has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.reversegeotop;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import java.util.ArrayList;

/** Places at a reversed point. */
public class ReverseResult extends HttpResultBase {
    public ArrayList<RpcPoi> result;
}
