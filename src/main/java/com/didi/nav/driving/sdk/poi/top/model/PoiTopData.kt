/*
 * Gson model for a top-list payload: header image and title, a background, two sets of tab colors,
 * and the ranked PoiRank entries, plus trace, city, parent title, recommendation message and
 * category metadata.
 */
package com.didi.nav.driving.sdk.poi.top.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so any key missing from the JSON leaves it null; the display fields
 * are var, and the metadata fields are val.
 */
data class PoiTopData(
    @SerializedName("top_image_url")
    var topImageUrl: String?,
    @SerializedName("top_title_url")
    var topTitleUrl: String?,
    @SerializedName("top_title")
    var topTitle: String?,
    @SerializedName("background")
    var background: Background?,
    @SerializedName("top_tab_attrs")
    var topTabAttrs: TabAttrs?,
    @SerializedName("tab_attrs")
    var tabAttrs: TabAttrs?,
    @SerializedName("top_list")
    var topList: List<PoiRank>?,

    @SerializedName("trace_id")
    val traceId: String?,
    @SerializedName("city_name")
    val cityName: String?,
    @SerializedName("father_bd_title")
    val fatherBdTitle: String?,
    @SerializedName("toplist_rec_msg")
    val topListRecMsg: String?,
    @SerializedName("category_list")
    val categoryList: List<String>?,
    @SerializedName("category")
    val category: String?

)
