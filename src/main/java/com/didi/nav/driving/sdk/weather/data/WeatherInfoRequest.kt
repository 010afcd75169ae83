/*
 * Request body that Gson serialises under keys matching the property names; left at its defaults
 * it asks for weather only, with the restriction and congestion flags false.
 */
package com.didi.nav.driving.sdk.weather.data

import com.didi.nav.driving.sdk.net.BaseRequest
import com.google.gson.annotations.SerializedName

data class WeatherInfoRequest(
    @SerializedName("cityID")
    val cityID: Int = 0,
    @SerializedName("uid")
    val uid: String = "",
    @SerializedName("needRestrict")
    val needRestrict: Boolean = false,
    @SerializedName("needCongestion")
    val needCongestion: Boolean = false,
    @SerializedName("needWeather")
    val needWeather: Boolean = true
) : BaseRequest()
