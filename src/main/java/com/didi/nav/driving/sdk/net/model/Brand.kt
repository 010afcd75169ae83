/*
 * Chain brand entry from along-route search, mapped by Gson from brand_name, brand_code and icon.
 */
package com.didi.nav.driving.sdk.net.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Brand(
    @SerializedName("brand_name") val brandName: String? = "",
    @SerializedName("brand_code") val brandCode: String? = "",
    @SerializedName("icon") val icon: String? = "",
) : Serializable
