package com.sdk.poibase.model.reversegeo;

import com.sdk.poibase.model.HttpResultBase;

import java.io.Serializable;

/**
 * The address found for a coordinate: its city and display name.
 */
public class ReverseGeoResult extends HttpResultBase implements Serializable {

    public String cityId;
    public String cityName;
    public String displayName;
}
