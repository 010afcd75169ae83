/*
 * Holds the core fields of a point of interest parsed from JSON and checks that the required ones
 * are present and that both coordinates are set.
 */
package com.didi.sdk.map.web.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebPoiBaseInfo implements Serializable{

    /**
     * 必填
     * */
    @SerializedName("poi_id")
    public String id;

    /**
     * 必填
     * */
    @SerializedName("lat")
    public double latitude;

    /**
     * 必填
     * */
    @SerializedName("lng")
    public double longitude;

    /**
     * 必填
     * */
    @SerializedName("display_name")
    public String name;

    /**
     * 必填
     * */
    @SerializedName("address")
    public String address;

    /**
     * 非必填
     * */
    @SerializedName("tag")
    public String tag;

    /**
     * 非必填
     * */
    @SerializedName("srctag")
    public String srctag;

    public boolean checkRequiredFields() {

        // id only has to be non-null, so an empty id passes, while name and address must be
        // non-empty.
        if (id == null || !checkLatLng() || TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
            return false;
        } else {
            return true;
        }
    }

    public final boolean checkLatLng() {
        // A coordinate of exactly 0.0 on either axis counts as unset, so lat 39.9 with lng 0.0
        // fails; Double.compare treats -0.0 as different from 0.0, so -0.0 passes.
        if (Double.compare(latitude, 0.0) == 0 || Double.compare(longitude, 0.0) == 0) {
            return false;
        } else {
            return true;
        }
    }
}
