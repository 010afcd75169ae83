/*
 * Category entry from along-route search, mapped by Gson from category, category_code and icon.
 */
package com.didi.nav.driving.sdk.net.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Category(
    @SerializedName("category") val category: String? = "",
    @SerializedName("category_code") val categoryCode: String? = "",
    @SerializedName("icon") val icon: String? = "",
) : Serializable
