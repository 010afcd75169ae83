/*
 * Gson model of one point of interest in a ranking: name, image, address, city, country and ids,
 * plus rich-text lists for score and price, distance and heat, along with tags and a rich-text
 * recommendation. The top_val key fills topInfo, whose name does not match its key.
 */
package com.didi.nav.driving.sdk.poi.top.model

import com.google.gson.annotations.SerializedName

/**
 * lng and lat default to 0.0, so a missing coordinate reads as zero rather than null.
 */
data class PoiDetail(
    @SerializedName("name")
    var name: String?,
    @SerializedName("score_price")
    var scorePrice: List<RichText>?,
    @SerializedName("feature_distance")
    var featureDistance: List<RichText>?,
    @SerializedName("travel_heat")
    var travelHeat: List<RichText>?,
    @SerializedName("tag")
    var tag: List<String>?,
    @SerializedName("image_url")
    var imageUrl: String?,
    @SerializedName("lng")
    var lng: Double = 0.0,
    @SerializedName("lat")
    var lat: Double = 0.0,
    @SerializedName("address")
    var address: String?,
    @SerializedName("city_id")
    var cityId: Int?,
    @SerializedName("poi_id")
    var poiId: String?,
    @SerializedName("taxi_button")
    var taxiButton: String?,
    @SerializedName("recommendation")
    var recommendation: RichText?,
    @SerializedName("top_val")
    var topInfo: TopInfo?,
    @SerializedName("country_code")
    var countryCode: String?,
    @SerializedName("country_id")
    var countryId: String?
)
