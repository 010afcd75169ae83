/*
 * Holds a card's top banner data as Gson fills it: icon, start and end color strings, rich-text
 * content, all nullable.
 */
package com.didi.nav.driving.sdk.poi.top.model

import com.google.gson.annotations.SerializedName

data class TopInfo(
    @SerializedName("icon") var icon: String?,
    @SerializedName("start_color") var startColor: String?,
    @SerializedName("end_color") var endColor: String?,
    @SerializedName("top_content") var topContent: List<RichText>?
)
