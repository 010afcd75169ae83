/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.reversegeo has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.reversegeo;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.List;

/**
 * The address found for a coordinate: its city and display name, the places at it (nearest first)
 * and its country.
 */
public class ReverseGeoResult extends HttpResultBase implements Serializable {

    public String city_id;
    public String city_name;
    public String displayName;
    public List<RpcPoi> rego_result;
    public int countryId;
}
