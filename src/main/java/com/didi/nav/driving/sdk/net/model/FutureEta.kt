package com.didi.nav.driving.sdk.net.model

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped forecast entry with timeSec, etaSec, jam and slow lengths, and a traffic list that
 * is the only mutable, nullable field.
 */
data class FutureEta(
    @SerializedName("timeSec") val timeSec: Int = 0,
    @SerializedName("etaSec") val etaSec: Int = 0,
    @SerializedName("traffic") var traffic: List<TrafficItem>?,
    @SerializedName("jamLenMeter") val jamLenMeter: Int = 0,
    @SerializedName("slowMeter") val slowMeter: Int = 0,
)
