/*
 * Gson model of a display label: its text plus an optional list of text attributes.
 */
package com.didi.nav.driving.sdk.poi.content.model

import com.didi.nav.driving.sdk.homeact.model.TextAttr
import com.google.gson.annotations.SerializedName

data class Label(@SerializedName("text")
                 var text: String?,
                 @SerializedName("attrs")
                 var attrs: List<TextAttr>?)
