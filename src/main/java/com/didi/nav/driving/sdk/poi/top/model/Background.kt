/*
 * Gson model of a background's start and end colors; missing keys stay null.
 */
package com.didi.nav.driving.sdk.poi.top.model

import com.google.gson.annotations.SerializedName

data class Background(
    @SerializedName("start_color")
    var startColor: String?,
    @SerializedName("end_color")
    var endColor: String?
)
