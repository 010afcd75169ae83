/*
 * Linear interpolator that leaves the timing unchanged but calls onShowNext once, when the
 * scrolled part of scrollDistance first passes diffDistance.
 */
package com.didi.sdk.keyreport.userexp.widget

import android.view.animation.LinearInterpolator

class BarrageInterpolator(var scrollDistance: Float, var diffDistance: Float, var barrageViewInterface: BarrageView.ShowBarrageViewListener
) : LinearInterpolator() {

    private var isFirst = false

    override fun getInterpolation(input: Float): Float {
        // Both sides are cut to Int first: with scrollDistance 500 and diffDistance 200, input
        // 0.41 gives 205 > 200 and fires; isFirst stops any repeat.
        if (!isFirst && (scrollDistance * input).toInt() > diffDistance.toInt()){
            isFirst = true
            barrageViewInterface.onShowNext()
        }

        return super.getInterpolation(input)
    }
}
