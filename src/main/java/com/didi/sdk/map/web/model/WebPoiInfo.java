/*
 * Extends the base point of interest with search, city, country, parent and parking details, and
 * adds cityName and countryCode to the required-fields check.
 */
package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebPoiInfo extends WebPoiBaseInfo implements Serializable {

    /**
     * 非必填
     */
    @SerializedName("search_id")
    public String searchId;

    /**
     * 必填
     */
    @SerializedName("city_name")
    public String cityName;

    /**
     * 非必填
     */
    @SerializedName("city_id")
    public int cityId;

    /**
     * 非必填
     */
    @SerializedName("has_search_poi")
    public boolean hasSearchPoi;

    /**
     * 非必填
     */
    @SerializedName("biz_type")
    public int bizType;

    /**
     * 非必填
     */
    @SerializedName("icon_url")
    public String iconUrl;

    /**
     * 非必填
     * 父导地址
     */
    @SerializedName("parent_poi")
    public WebPoiBaseInfo parentPoi;

    /**
     * 非必填
     * 地址类型
     */
    @SerializedName("poi_refer")
    public String poiRefer;

    /**
     * 非必填
     * 是否禁止停车
     */
    @SerializedName("is_not_parking")
    public boolean isNoParking;

    /**
     * 非必填
     */
    @SerializedName("link_version")
    public String linkVersion;

    /**
     * 必填
     * */
    @SerializedName("country_code")
    public String countryCode;

    /**
     * 非必填
     * */
    @SerializedName("country_id")
    public int countryId;

    @Override
    public boolean checkRequiredFields() {

        // The base rules run first, so a zero coordinate or an empty name fails before the extra
        // checks. cityName and countryCode only need to be non-null, so empty strings pass.
        // parentPoi is not validated at all.
        if (!super.checkRequiredFields() || cityName == null || countryCode == null) {
            return false;
        } else {
            return true;
        }
    }

}
