/*
 * Gson envelope around place content, carrying an error code, message and trace id.
 */
package com.didi.nav.driving.sdk.poi.content.model

import com.google.gson.annotations.SerializedName

/**
 * errno defaults to 0 when this is built from Kotlin without it.
 */
data class PoiContentResponse ( @SerializedName("errno") var errno: Int = 0,
                          @SerializedName("errmsg") var errmsg: String?,
                          @SerializedName("trace_id") var traceId: String?,
                          @SerializedName("data") var data: PoiContentData?)
