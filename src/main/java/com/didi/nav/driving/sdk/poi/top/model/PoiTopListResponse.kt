/*
 * Status envelope wrapping one PoiTopData under the "data" key, with errno, errmsg and a trace id.
 */
package com.didi.nav.driving.sdk.poi.top.model

import com.google.gson.annotations.SerializedName

/**
 * If the JSON has no errno key, errno reads as 0.
 */
data class PoiTopListResponse(
    @SerializedName("errno")
    var errno: Int = 0,
    @SerializedName("errmsg")
    var errmsg: String?,
    @SerializedName("trace_id")
    var traceId: String?,
    @SerializedName("data")
    val data: PoiTopData?
)
