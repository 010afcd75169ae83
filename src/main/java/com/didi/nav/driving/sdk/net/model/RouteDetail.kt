/*
 * Gson-mapped route result carrying an ID, traffic and future-ETA lists, ETA in seconds, and
 * distance, jam and slow lengths in meters.
 */
package com.didi.nav.driving.sdk.net.model

import com.google.gson.annotations.SerializedName

/**
 * Because traffic and futureEta have no defaults, Gson builds this without running its
 * constructor, so absent keys skip the declared defaults.
 */
data class RouteDetail(
    @SerializedName("routeId")
    val routeId: String = "",
    @SerializedName("traffic")
    var traffic: List<TrafficItem>?,
    @SerializedName("etaSec")
    val etaSec: Int = 0,
    @SerializedName("edaMeter")
    val edaMeter: Int = 0,
    @SerializedName("futureEta")
    var futureEta: List<FutureEta>?,
    @SerializedName("jamLenMeter")
    val jamLenMeter: Int = 0,
    @SerializedName("slowMeter")
    val slowMeter: Int = 0
)
