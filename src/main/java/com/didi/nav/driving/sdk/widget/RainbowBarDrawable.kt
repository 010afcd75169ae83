/*
 * Draws a horizontal bar split into colored segments, each taking its ratio of the bounds width.
 * Only the first and last segments get rounded outer corners. setData replaces the items,
 * setRadius fixes a corner radius, and setUseDefaultRoundCorner makes onBoundsChange derive the
 * radius from half the bounds width. Drawing uses local coordinates starting at 0,0 and reuses one
 * paint and one path.
 */
package com.didi.nav.driving.sdk.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class RainbowBarDrawable : Drawable() {

    /**
     * ratio is a fraction of the bounds width; the last item's ratio is never read, because that
     * item fills whatever width remains.
     */
    data class Item(val color: Int, var ratio: Float)

    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPath: Path = Path()
    private var rx: Float = 0f

    private val data: MutableList<Item>
    /**
     * The eight values are x,y radii for top-left, top-right, bottom-right and bottom-left: the
     * first item rounds its left corners and the last item its right ones. With rx still 0, both
     * start square.
     */
    private var firstItemRadii = floatArrayOf(rx, rx, 0f, 0f, 0f, 0f, rx, rx)
    private var lastItemRadii = floatArrayOf(0f, 0f, rx, rx, rx, rx, 0f, 0f)
    private var useDefaultRoundCorner = false

    init {
        data = mutableListOf()
    }

    fun setData(list: List<Item>) {
        data.clear()
        data.addAll(list)
        invalidateSelf()
    }

    /**
     * Takes effect only at the next onBoundsChange, which recomputes rx and the radii; this method
     * does not invalidate.
     */
    fun setUseDefaultRoundCorner() {
        useDefaultRoundCorner = true
    }

    fun setRadius(r: Float) {
        useDefaultRoundCorner = false
        rx = r
        firstItemRadii = floatArrayOf(r, r, 0f, 0f, 0f, 0f, r, r)
        lastItemRadii = floatArrayOf(0f, 0f, r, r, r, r, 0f, 0f)
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {

        if (data.isEmpty()) return
        if (data.size == 1) {
            mPath.reset()
            val width = bounds.width().toFloat()
            val height = bounds.height().toFloat()
            // A single item gets rx on all four corners.
            mPath.addRoundRect(0f, 0f, width, height, rx, rx, Path.Direction.CW)
            mPaint.color = data[0].color
            canvas.drawPath(mPath, mPaint)
        } else {
            var currentLeft = 0f
            // Example: with width 300 and ratios 0.2, 0.5, 0.3, the segments span 0..60 and
            // 60..210, and the last fills 210..300.
            data.forEachIndexed { index, item ->

                if (index == 0) {
                    mPath.reset()
                    val width = bounds.width() * item.ratio
                    currentLeft += width
                    mPath.addRoundRect(0f, 0f, width, bounds.height().toFloat(), firstItemRadii, Path.Direction.CW)
                    mPaint.color = item.color
                    canvas.drawPath(mPath, mPaint)

                } else if (index == data.size - 1) {
                    mPath.reset()
                    mPath.addRoundRect(
                        currentLeft,
                        0f,
                        bounds.width().toFloat(),
                        bounds.height().toFloat(),
                        lastItemRadii, Path.Direction.CW
                    )
                    mPaint.color = item.color
                    canvas.drawPath(mPath, mPaint)

                } else {
                    val width = bounds.width() * item.ratio
                    mPaint.color = item.color
                    // Middle segments are square rectangles, so rounding appears only at the two
                    // ends.
                    canvas.drawRect(currentLeft, 0f, currentLeft + width, bounds.height().toFloat(), mPaint)
                    currentLeft += width
                }

            }
        }
    }

    override fun setAlpha(alpha: Int) {
        mPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Rounded corners and setAlpha can leave transparent pixels.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    /**
     * The intrinsic size follows the current bounds and is 0 until bounds are set.
     */
    override fun getIntrinsicWidth() = bounds.width()
    override fun getIntrinsicHeight() = bounds.height()

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        if (useDefaultRoundCorner && bounds != null) {
            // shr 1 halves the width, so bounds 200 wide give rx 100.
            rx = (bounds.width() shr 1).toFloat()
            firstItemRadii = floatArrayOf(rx, rx, 0f, 0f, 0f, 0f, rx, rx)
            lastItemRadii = floatArrayOf(0f, 0f, rx, rx, rx, rx, 0f, 0f)
        }
        invalidateSelf()
    }
}
