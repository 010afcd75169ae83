/*
 * Latitude and longitude pair parsed by Gson, each defaulting to 0.0.
 */
package com.didi.nav.driving.sdk.net.model

import com.google.gson.annotations.SerializedName

data class DoublePoint(
    @SerializedName("lat") val lat: Double = 0.0,
    @SerializedName("lng") val lng: Double = 0.0,
)
