package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for common request parameters; each field name matches its JSON key, and absent keys
 * leave null strings or a zero city_id.
 */
public class BaseParamsInfo {

    @SerializedName("uid")
    public String uid;

    @SerializedName("city_id")
    public int city_id;

    @SerializedName("trip_id")
    public String trip_id;

    @SerializedName("navi_type")
    public String navi_type;

    @SerializedName("pattern")
    public String pattern;

}
