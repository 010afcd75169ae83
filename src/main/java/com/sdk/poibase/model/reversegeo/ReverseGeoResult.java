package com.sdk.poibase.model.reversegeo;

import java.io.Serializable;

/**
 * The address found for a coordinate: its city and display name.
 */
public class ReverseGeoResult implements Serializable {

    public String cityId;
    public String cityName;
    public String displayName;
}
