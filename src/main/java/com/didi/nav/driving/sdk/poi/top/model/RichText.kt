/*
 * Gson model for styled text: an icon, a start and end color, the text, and a list of TextAttr
 * entries.
 */
package com.didi.nav.driving.sdk.poi.top.model

import com.didi.nav.driving.sdk.homeact.model.TextAttr
import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so callers must handle any of them being absent from the JSON.
 */
data class RichText(
    @SerializedName("icon")
    var icon: String?,
    @SerializedName("start_color")
    var startColor: String?,
    @SerializedName("end_color")
    var endColor: String?,
    @SerializedName("text")
    var text: String?,
    @SerializedName("attrs")
    var attrs: List<TextAttr>?
)
