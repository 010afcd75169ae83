package com.didi.nav.driving.sdk.net.model

import com.didi.hawaii.messagebox.prenav.overlay.model.AlongRouteInfo
import com.google.gson.annotations.SerializedName

import java.io.Serializable

// 顺路搜
data class AlongSearchResult(
    @SerializedName("errno") val errno: Int = 0,
    @SerializedName("is_2nd_recall") val is2ndRecall: Int = 0,
    @SerializedName("result") val result: List<AlongRouteInfo>?,
    // 顺路品类列表
    @SerializedName("along_route_category_list") val alongRouteCategoryList: List<Category>?,
    // 顺路连锁品牌列表
    @SerializedName("along_route_brand_list") val alongRouteBrandList: List<Brand>?
) : Serializable
