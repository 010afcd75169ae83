/*
 * Shows a weather overlay and an optional temperature badge for one page: it fetches weather for a
 * city id and puts an animated snow or rain view into the given container. Lifecycle events drive
 * it. ON_RESUME requests data, ON_PAUSE stops the animation, and ON_STOP records whether the app
 * went to the background. The resumeFromBackground flag decides whether a resume fetches again or
 * only restarts the current animation. After every reply or failure, the optional view-can-show
 * callback runs so the caller can reveal its UI.
 */
package com.didi.nav.driving.sdk.weather

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.didi.mapbizinterface.common.AppStateMonitor
import com.didi.nav.driving.sdk.base.spi.MainPageMode
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.HttpOmega
import com.didi.nav.driving.sdk.net.DolphinApi
import com.didi.nav.driving.sdk.net.ParamHelper
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.driving.sdk.weather.data.WeatherInfoRequest
import com.didi.nav.driving.sdk.weather.data.WeatherResponse
import com.didi.nav.driving.sdk.weather.view.BaseWeatherView
import com.didi.nav.driving.sdk.weather.view.rain.RainingView
import com.didi.nav.driving.sdk.weather.view.snow.SnowView
import com.didi.nav.driving.sdk.widget.WeatherTemperatureView
import com.didi.nav.sdk.common.utils.MR2Log
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException

/**
 * The annotated methods only fire once this observer is added to a Lifecycle.
 */
class WeatherPresenter : LifecycleObserver {
    /**
     * Runs after each success or failure reply, whatever the result, and never on a skipped
     * request.
     */
    private var viewCanShowCallback: (() -> Unit)? = null

    private val weatherViewContainer: ViewGroup
    /**
     * The animated view currently chosen, or null until the first snow or rain reply.
     */
    private var weatherView: BaseWeatherView? = null
    private var weatherTemperatureView: WeatherTemperatureView? = null
    /**
     * Assigning this directly does not fetch anything; updateCityId does.
     */
    var cityId: Int = -1
    /**
     * Starts true so the first resume fetches; each request clears it and onStop may set it again.
     */
    private var resumeFromBackground = true
    private val page: Int

    companion object {
        const val PAGE_ENTRANCE = 0
        const val PAGE_POI = 1
        const val PAGE_ROUTE = 2
    }

    constructor(container: ViewGroup, page: Int) : this(container, null, page)

    /**
     * The entrance page uses the location city only in PSNGER_V6X mode and the mis city otherwise;
     * every other page uses the location city.
     */
    constructor(container: ViewGroup, iconAndTemperatureView: WeatherTemperatureView?, page: Int) {
        weatherViewContainer = container
        weatherTemperatureView = iconAndTemperatureView
        this.page = page

        cityId = when (page) {
            PAGE_ENTRANCE -> if (SelfDrivingProvider.getBaseProvider().mainPageMode == MainPageMode.PSNGER_V6X) {
                SelfDrivingProvider.getBaseProvider().getLocCityId()
            } else {
                SelfDrivingProvider.getBaseProvider().getMisCityId()
            }
            PAGE_POI -> SelfDrivingProvider.getBaseProvider().getLocCityId()
            PAGE_ROUTE -> SelfDrivingProvider.getBaseProvider().getLocCityId()
            else -> SelfDrivingProvider.getBaseProvider().getLocCityId()
        }
    }

    fun setViewCanShowCallback(callback: (() -> Unit)?) {
        viewCanShowCallback = callback
    }

    /**
     * Refetches only when the id really changes, and forces the request so the resume gate cannot
     * skip it.
     */
    fun updateCityId(id: Int) {
        if (this.cityId != id) {
            this.cityId = id
            requestWeatherData(true)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        requestWeatherData()
    }

    fun requestWeatherData(forceRefresh: Boolean = false) {
        // Restarting the animator before the gate means a pause and resume in the foreground
        // brings the animation back without a network call.
        weatherView?.startAnimator()
        // Example: the app stays in the foreground, so onStop leaves the flag false, and a later
        // resume returns here.
        if (!forceRefresh && !resumeFromBackground) {
            return
        }

        val request = WeatherInfoRequest(
            cityId,
            SelfDrivingProvider.getBaseProvider().getUserId()
        )
        request.visitorInfo = ParamHelper.createVisitorInfo(weatherViewContainer.context)
        DolphinApi.getInstance().getWeatherInfo(request, object : RpcService.Callback<WeatherResponse> {
            override fun onSuccess(value: WeatherResponse?) {
                if (value != null) {
                    // Only ret 0 is treated as success; any other value hides the views below.
                    if (value.ret == 0) {
                        value.weather?.let {
                            val weatherType = it.getWeatherTypeInt()
                            val temperature = it.temperature
                            when (weatherType) {
                                // Codes 4 and 11 select SnowView. Clearing the container first
                                // keeps at most one overlay attached.
                                4, 11 -> {
                                    weatherViewContainer.removeAllViews()
                                    weatherView = SnowView(weatherViewContainer.context)
                                    weatherView?.startAnimator()
                                    weatherViewContainer.addView(weatherView)

                                    SelfDrivingOmega.trackSelfDrivingWeatherShow(pageId(), "snow")

                                }
                                // Codes 3, 9 and 10 select RainingView in the same way.
                                3, 9, 10 -> {
                                    weatherViewContainer.removeAllViews()
                                    weatherView = RainingView(weatherViewContainer.context)
                                    weatherView?.startAnimator()
                                    weatherViewContainer.addView(weatherView)

                                    SelfDrivingOmega.trackSelfDrivingWeatherShow(pageId(), "rain")

                                }
                                else -> {
                                    weatherView?.stopAnimator()
                                    weatherViewContainer.removeAllViews()
                                }
                            }
                            // The badge is updated for every weather type, including those without
                            // an overlay.
                            weatherTemperatureView?.setWeather(weatherType, temperature)
                            weatherTemperatureView?.visibility = View.VISIBLE
                        } ?: HttpOmega.trackMapHttpResParserFail("/fetch/pageinfo")
                    } else {
                        // A failed ret hides both views but leaves them in the container.
                        weatherTemperatureView?.visibility = View.GONE
                        weatherView?.visibility = View.GONE
                        MR2Log.e(
                            "WeatherPresenter",
                            "failed to get weather info from server! ret = ${value.ret}, msg = ${value.msg}"
                        )

                        HttpOmega.trackMapHttpResRetFail("/fetch/pageinfo")

                    }
                } else {
                    HttpOmega.trackMapHttpResParserFail("/fetch/pageinfo")

                }
                viewCanShowCallback?.apply { this.invoke() }
            }

            override fun onFailure(exception: IOException?) {
                MR2Log.e(
                    "WeatherPresenter",
                    "failed to get weather info from server with exception! ${exception?.message}"
                )
                weatherTemperatureView?.visibility = View.GONE
                weatherView?.visibility = View.GONE
                viewCanShowCallback?.apply { this.invoke() }

                HttpOmega.trackMapHttpResException(
                    "/fetch/pageinfo",
                    exception
                )
            }
        })
        // The flag is cleared right after dispatch, not in the callback, so a resume before the
        // reply arrives does not send a second request.
        resumeFromBackground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        weatherView?.stopAnimator()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Only a real move to the background re-arms the fetch; a stop caused by moving between
        // screens in the app leaves it false.
        resumeFromBackground = AppStateMonitor.getInstance().appState == AppStateMonitor.AppState.BACKGROUND
    }

    /**
     * Page label for the show event; an unknown page reports as homepage.
     */
    private fun pageId(): String {
        return when (page) {
            PAGE_ENTRANCE -> "homepage"
            PAGE_POI -> "poi_detail"
            PAGE_ROUTE -> "routeselection"
            else -> "homepage"
        }
    }
}
