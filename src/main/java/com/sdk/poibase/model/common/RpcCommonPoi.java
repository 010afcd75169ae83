/*
 * Holds only public mutable Serializable fields. Numeric fields left unset read as 0, so a
 * latitude of 0.0 cannot be told apart from a missing one.
 */
package com.sdk.poibase.model.common;

import java.io.Serializable;

/** A saved (favourite) place. */
public class RpcCommonPoi implements Serializable {
    public String poi_id;
    public String name;
    public String displayName;
    public String address;
    public String addressDetail;
    public double latitude;
    public double longitude;
    public int cityId;
    public String cityName;
    public int countryID;
    public String countryCode;
    public String srcTag;
    public String searchId;
    public int type;
    public String specialPoiTag;
}
