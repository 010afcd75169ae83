/*
 * Parsed reply with a status code, a message and an optional Weather that stays null when absent.
 */
package com.didi.nav.driving.sdk.weather.data

import com.google.gson.annotations.SerializedName

data class WeatherResponse(
    @SerializedName("ret")
    val ret: Int = 0,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("weather")
    val weather: Weather? = null
)
