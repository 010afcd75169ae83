/*
 * Contract for weather animation views: start, stop, fade out while stopping, and expose the View
 * for a parent container.
 */
package com.didi.nav.driving.sdk.weather.view

import android.view.View

interface IWeatherView {
    /** 开始动画 **/
    fun startAnimator()

    /** 暂停动画 **/
    fun stopAnimator()

    /** 暂停动画伴随着渐隐消失动画 **/
    fun disappearWithAnimator()

    /** 返回视图，便于添加到父容器 **/
    fun getView(): View
}
