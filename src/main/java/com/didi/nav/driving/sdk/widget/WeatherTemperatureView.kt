/*
 * Shows a weather icon, an optional label and a rounded temperature in one horizontal row. Both
 * setWeather entry points end in the two-argument one, which picks the icon, shows the label only
 * for code 5, shifts the temperature's start margin to match, and writes the degree text.
 */
package com.didi.nav.driving.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.weather.data.Weather
import com.didi.nav.sdk.common.utils.UtilsFunction

/**
 * 天气+温度的View
 */
class WeatherTemperatureView : LinearLayout {

    private val ivWeatherIcon: ImageView
    private val tvWeather: TextView
    private val tvTemperature: TextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.selfdriving_widget_weather_info, this, true);
        orientation = HORIZONTAL


        ivWeatherIcon = findViewById(R.id.iv_weather_icon)
        tvWeather = findViewById(R.id.tv_weather)
        tvTemperature = findViewById(R.id.tv_temperature)
    }

    fun setWeather(weather: Weather) {
        setWeather(weather.getWeatherTypeInt(), weather.temperature)
    }

    /**
     * Codes 0 to 13 each pick a drawable and show the icon. Any other code yields null and hides
     * the icon, so no stale image stays visible.
     */
    fun setWeather(weatherType: Int, temperature: Float) {
        //设置天气图标
        when (weatherType) {
            0 -> R.drawable.dolphin_weather_sunny
            1 -> R.drawable.dolphin_weather_partly_cloudy
            2 -> R.drawable.dolphin_weather_cloudy
            3 -> R.drawable.dolphin_weather_rain
            4 -> R.drawable.dolphin_weather_snow
            5 -> R.drawable.dolphin_weather_haze
            6 -> R.drawable.dolphin_weather_fog
            7 -> R.drawable.dolphin_weather_dust
            8 -> R.drawable.dolphin_weather_wind
            9 -> R.drawable.dolphin_weather_storm_rain
            10 -> R.drawable.dolphin_weather_thunder_shower
            11 -> R.drawable.dolphin_weather_storm_snow
            12 -> R.drawable.dolphin_weather_hail
            13 -> R.drawable.dolphin_weather_sleet
            else -> null
        }?.let {
            ivWeatherIcon.setImageResource(it);
            ivWeatherIcon.visibility = View.VISIBLE
        } ?: run {
            ivWeatherIcon.visibility = View.GONE
        }

        //设置天气文本
        if (weatherType == 5) {
            tvWeather.visibility = View.VISIBLE
            tvWeather.text = context.getString(R.string.selfdriving_weather_haze)
            val marginParams = tvTemperature.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.marginStart = UtilsFunction.dip(context, 4)
            tvTemperature.layoutParams = marginParams
        } else {
            tvWeather.visibility = View.GONE
            val marginParams = tvTemperature.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.marginStart = UtilsFunction.dip(context, 1)
            tvTemperature.layoutParams = marginParams
        }

        //设置温度
        tvTemperature.text = "${java.lang.Math.rint(temperature.toDouble()).toFloat().toInt()}\u00b0"
    }
}
