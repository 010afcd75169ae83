/*
 * Gson maps JSON keys to a tag's text, type and left and top position as percentages.
 */
package com.didi.nav.driving.sdk.poi.content.model

import com.google.gson.annotations.SerializedName

data class Tag(
    @SerializedName("content")
    var content: String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("left_percentage")
    var leftPercentage: Double,
    @SerializedName("top_percentage")
    var topPercentage: Double
)
