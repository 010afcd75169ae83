/*
 * Carries the parameters of a POI feed request as a plain object, with every field public and set
 * directly by callers without validation; Gson maps each field to the snake_case key in its
 * @SerializedName.
 */
package com.didi.nav.driving.sdk.net.model;

import com.google.gson.annotations.SerializedName;

public class PoiFeedRequest {
    @SerializedName("acc_key")
    public String acc_Key;

    @SerializedName("app_id")
    public String appId;

    @SerializedName("app_version")
    public String appVersion;

    @SerializedName("caller")
    public String caller;

    @SerializedName("category")
    public String category;

    @SerializedName("cid")
    public String cid;

    /**
     * mapType is the only field given an initial value; primitive fields left unset serialize as 0
     * or 0.0.
     */
    @SerializedName("map_type")
    public String mapType = "soso";

    @SerializedName("select_cityid")
    public int selectCityid;

    @SerializedName("urbo")
    public int urbo;

    @SerializedName("user_loc_lat")
    public double userLocLat;

    @SerializedName("user_loc_lng")
    public double userLocLng;

    @SerializedName("uid")
    public String uid;

    @SerializedName("token")
    public String token;

    @SerializedName("openid")
    public String openId;

    @SerializedName("phone")
    public String phone;

    @SerializedName("platform")
    public String platform;

    @SerializedName("product_id")
    public String productId;

    /**
     * The Java names of the four request_* fields differ from their JSON keys, so match the wire
     * format by key rather than by field name.
     */
    @SerializedName("request_cityid")
    public int sharedCityId;

    @SerializedName("request_lat")
    public double sharedLat;

    @SerializedName("request_lng")
    public double sharedLng;

    @SerializedName("request_selected_cityid")
    public int sharedSelectedCityId;

    @SerializedName("request_scene")
    public String requestScene;

    @SerializedName("toplist_version")
    public int toplist_version;
}
