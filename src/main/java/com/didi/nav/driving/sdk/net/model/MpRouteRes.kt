/*
 * Gson-mapped route response whose ret and msg have no defaults, while routes is a nullable var
 * list.
 */
package com.didi.nav.driving.sdk.net.model

import com.google.gson.annotations.SerializedName

data class MpRouteRes(
    @SerializedName("ret") val ret: Int,
    @SerializedName("msg") val msg: String,
    // 路线列表
    @SerializedName("routes") var routes: List<RouteDetail>?,
)
