package com.sdk.poibase.model;

import java.io.Serializable;

/** A place's base data as the POI services answer it (part: nav, minimal; mappoi owns the package). */
public class RpcPoiBaseInfo implements Serializable {
    public String poi_id;
    public String displayname;
    public String address;
    public String addressAll;
    public double lat;
    public double lng;
    public int city_id;
    public String city_name;
    public String srctag;
    public String searchId;
    public int countryId;
    public String countryCode;
}
