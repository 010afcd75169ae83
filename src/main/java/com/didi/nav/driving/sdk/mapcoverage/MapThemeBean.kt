package com.didi.nav.driving.sdk.mapcoverage

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 主题bean
 */
data class MapThemeBean(
    @SerializedName("icon_url")
    val iconUrl : String? = "",
    @SerializedName("name")
    val name : String? = "",
    @SerializedName("H5_url")
    val h5Url : String? = "",
    @SerializedName("type")
    val type : Int = 0,
) : Serializable
