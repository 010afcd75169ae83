/*
 * Request body for fetching home activities, extending BaseRequest with business type, city ids,
 * source and target page names, user id and a LocPoint location, serialized under keys such as
 * "UID" and "cityID".
 */
package com.didi.nav.driving.sdk.homeact.model;

import com.didi.nav.driving.sdk.net.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class HomeActRequest extends BaseRequest {

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("cityID")
    public int cityID;

    @SerializedName("fromPage")
    public String fromPage;

    @SerializedName("tabCityID")
    public int tabCityId;

    @SerializedName("targetPage")
    public String targetPage;

    @SerializedName("UID")
    public String uid;

    @SerializedName("userLocation")
    public LocPoint userLocation;
}
