/*
 * Holds one weather reading parsed from JSON by Gson and turns its free-text condition name into
 * one of a fixed set of integer codes. The codes are constants in the companion object.
 * getWeatherTypeInt reads weatherType and returns one of them, so callers compare its result with
 * those constants rather than with the raw text.
 */
package com.didi.nav.driving.sdk.weather.data

import com.google.gson.annotations.SerializedName

/**
 * Both fields are filled from the JSON keys weatherType and temperature. weatherType is kept
 * exactly as received, with no trimming or normalising.
 */
data class Weather(
    @SerializedName("weatherType")
    val weatherType: String,
    @SerializedName("temperature")
    val temperature: Float
) {
    /**
     * Codes run from -1 to 13 with no gaps, and -1 is used for any condition text the mapping does
     * not recognise.
     */
    companion object {
        const val TYPE_WEATHER_UNKNOWN = -1        //未知
        const val TYPE_WEATHER_SUNNY = 0           //晴
        const val TYPE_WEATHER_PARTLY_CLOUDY = 1   //多云
        const val TYPE_WEATHER_CLOUDY = 2          //阴
        const val TYPE_WEATHER_RAIN = 3            //雨
        const val TYPE_WEATHER_SNOW = 4            //雪
        const val TYPE_WEATHER_HAZE = 5            //霾
        const val TYPE_WEATHER_FOG = 6             //雾
        const val TYPE_WEATHER_DUST = 7            //扬沙
        const val TYPE_WEATHER_WIND = 8            //大风
        const val TYPE_WEATHER_STORM_RAIN = 9      //暴雨
        const val TYPE_WEATHER_THUNDER_SHOWER = 10 //雷阵雨
        const val TYPE_WEATHER_STORM_SNOW = 11     //暴雪
        const val TYPE_WEATHER_HAIL = 12           //冰雹
        const val TYPE_WEATHER_SLEET = 13          //雨夹雪
    }

    /**
     * Matches the condition text by exact string equality, and many names share one code: "小雨",
     * "阵雨" and "冻雨" all give TYPE_WEATHER_RAIN (3), while "大到暴雪" gives TYPE_WEATHER_STORM_SNOW
     * (11).
     */
    fun getWeatherTypeInt(): Int {
        // Any text not listed, including one with extra spaces or different wording, falls through
        // to TYPE_WEATHER_UNKNOWN (-1). The combined "雷阵雨伴有冰雹" yields the thunder-shower code 10,
        // not hail.
        return when (weatherType) {
            "雷阵雨伴有冰雹" -> TYPE_WEATHER_THUNDER_SHOWER
            "晴" -> TYPE_WEATHER_SUNNY
            "阴" -> TYPE_WEATHER_CLOUDY
            "雨" -> TYPE_WEATHER_RAIN
            "雪" -> TYPE_WEATHER_SNOW
            "雾" -> TYPE_WEATHER_FOG
            "霾" -> TYPE_WEATHER_HAZE
            "中雨" -> TYPE_WEATHER_RAIN
            "中雪" -> TYPE_WEATHER_SNOW
            "冰雹" -> TYPE_WEATHER_HAIL
            "冻雨" -> TYPE_WEATHER_RAIN
            "多云" -> TYPE_WEATHER_PARTLY_CLOUDY
            "大雨" -> TYPE_WEATHER_RAIN
            "大雪" -> TYPE_WEATHER_STORM_SNOW
            "大雾" -> TYPE_WEATHER_FOG
            "大风" -> TYPE_WEATHER_WIND
            "小雨" -> TYPE_WEATHER_RAIN
            "小雪" -> TYPE_WEATHER_SNOW
            "扬沙" -> TYPE_WEATHER_DUST
            "暴雨" -> TYPE_WEATHER_STORM_RAIN
            "暴雪" -> TYPE_WEATHER_STORM_SNOW
            "浮尘" -> TYPE_WEATHER_DUST
            "浓雾" -> TYPE_WEATHER_FOG
            "阵雨" -> TYPE_WEATHER_RAIN
            "阵雪" -> TYPE_WEATHER_SNOW
            "中度霾" -> TYPE_WEATHER_HAZE
            "严重霾" -> TYPE_WEATHER_HAZE
            "大暴雨" -> TYPE_WEATHER_STORM_RAIN
            "强浓雾" -> TYPE_WEATHER_FOG
            "沙尘暴" -> TYPE_WEATHER_DUST
            "重度霾" -> TYPE_WEATHER_HAZE
            "雨夹雪" -> TYPE_WEATHER_SLEET
            "雷阵雨" -> TYPE_WEATHER_THUNDER_SHOWER
            "中到大雨" -> TYPE_WEATHER_RAIN
            "中到大雪" -> TYPE_WEATHER_SNOW
            "大到暴雨" -> TYPE_WEATHER_STORM_RAIN
            "大到暴雪" -> TYPE_WEATHER_STORM_SNOW
            "小到中雨" -> TYPE_WEATHER_RAIN
            "小到中雪" -> TYPE_WEATHER_SNOW
            "强沙尘暴" -> TYPE_WEATHER_DUST
            "特大暴雨" -> TYPE_WEATHER_STORM_RAIN
            "特大浓雾" -> TYPE_WEATHER_FOG
            "大暴雨到特大暴雨" -> TYPE_WEATHER_STORM_RAIN
            else -> TYPE_WEATHER_UNKNOWN
        }
    }
}
