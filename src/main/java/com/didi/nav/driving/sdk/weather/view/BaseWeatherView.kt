/*
 * Gives weather views a View base that implements IWeatherView with no-op start and fade-out, and
 * returns itself from getView.
 */
package com.didi.nav.driving.sdk.weather.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class BaseWeatherView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), IWeatherView {

    private var animationListener: WeatherAnimationListener? = null

    override fun disappearWithAnimator() {

    }

    override fun startAnimator() {

    }

    fun setAnimationListener(animationListener: WeatherAnimationListener?) {
        this.animationListener = animationListener
    }

    interface WeatherAnimationListener {
        fun onStopAnimator()
    }

    /**
     * Only the listener callback happens here, so subclasses that override this should call super
     * to keep the notification.
     */
    override fun stopAnimator() {
        animationListener?.onStopAnimator()
    }

    override fun getView(): View {
        return this
    }
}
