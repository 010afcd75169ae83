package com.didi.nav.driving.sdk.poi.search.view

import android.graphics.Rect
import androidx.fragment.app.Fragment

/**
 * Fits the search page's results into the part of the map the result panel leaves visible: the
 * padding on the left, top and right, and at the bottom the panel's height plus a gap above it
 * ([setBottomSheetParams]'s distance, scaled by [setMapOffsetFactorParams]'s factor).
 */
class BestViewStrategy {

    /** The map side: fits the page's elements into the map less [region]'s insets (px); false when nothing was fitted. */
    interface IVisibleRegionCallback {
        fun onVisibleRegion(region: Rect): Boolean
    }

    private var sheetHeight = 0
    private var distance = 0
    private var padding: Padding? = null
    /**
     * Defaults to 1, so the gap counts in full unless a factor is set.
     */
    private var factor = 1f
    private var fragment: Fragment? = null
    private var callback: IVisibleRegionCallback? = null

    /**
     * Returns the same instance; setters called afterwards still change it.
     */
    fun build(): BestViewStrategy = this

    fun setBottomSheetParams(sheetHeight: Int, distance: Int): BestViewStrategy {
        this.sheetHeight = sheetHeight
        this.distance = distance
        return this
    }

    fun setPaddingParams(padding: Padding): BestViewStrategy {
        this.padding = padding
        return this
    }

    fun setMapOffsetFactorParams(factor: Float): BestViewStrategy {
        this.factor = factor
        return this
    }

    fun setMapContext(fragment: Fragment): BestViewStrategy {
        this.fragment = fragment
        return this
    }

    fun setBestViewCallback(callback: IVisibleRegionCallback): BestViewStrategy {
        this.callback = callback
        return this
    }

    /** False when the page is gone or the map fitted nothing. */
    fun execute(): Boolean {
        // No fragment or a detached one returns false without calling the map side.
        if (fragment?.isAdded != true) {
            return false
        }
        val padding = padding ?: Padding(0, 0, 0, 0)
        // The Rect holds insets, not coordinates. For example, padding 20, 40, 20, 30 with sheet
        // 600, distance 100 and factor 0.5 gives 20, 40, 20, 680.
        val region = Rect(padding.left.toInt(), padding.top.toInt(), padding.right.toInt(),
                padding.bottom.toInt() + sheetHeight + (distance * factor).toInt())
        // With no callback set, nothing is fitted and the result is false.
        return callback?.onVisibleRegion(region) ?: false
    }
}
