/*
 * Color strings for a tab's text and background in its selected and unselected states.
 */
package com.didi.nav.driving.sdk.poi.top.model

import com.google.gson.annotations.SerializedName

/**
 * PoiTopData holds two of these, topTabAttrs and tabAttrs, and any color may be null.
 */
data class TabAttrs(
    @SerializedName("selected_text_color")
    var selectedTextColor: String?,
    @SerializedName("unselected_text_color")
    var unselectedTextColor: String?,
    @SerializedName("selected_bg_color")
    var selectedBgColor: String?,
    @SerializedName("unselected_bg_color")
    var unselectedBgColor: String?
)
