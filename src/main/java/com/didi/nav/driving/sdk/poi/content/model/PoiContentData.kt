/*
 * Gson model of one piece of place content: the author's name and avatar, title, images and body
 * text, the place's name, address, image, id, city and coordinates, plus its labels and
 * price-score entries.
 */
package com.didi.nav.driving.sdk.poi.content.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key feature_distance fills bottomLabels, and cityId, lng and lat are primitives rather
 * than nullable.
 */
data class PoiContentData(
    @SerializedName("user_name")
    var userName: String?,
    @SerializedName("user_img")
    var userImg: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("image_list")
    var imgList: List<ImageLabel>?,
    @SerializedName("content")
    var content: String?,
    @SerializedName("poi_name")
    var poiName: String?,
    @SerializedName("address")
    var address: String?,
    @SerializedName("poi_img_url")
    var poiImgUrl: String?,
    @SerializedName("poi_id")
    var poiId: String?,
    @SerializedName("city_id")
    var cityId: Int,
    @SerializedName("lng")
    var lng: Double,
    @SerializedName("lat")
    var lat: Double,
    @SerializedName("text")
    var text: String?,
    @SerializedName("feature_distance")
    var bottomLabels: List<Label>?,
    @SerializedName("price_score")
    var priceScore: List<LabelConfig>?
)
