/*
 * Draws a close "X" as two diagonal lines across the area inside the padding. Color and stroke
 * width come from one shared Paint that the setters change.
 */
package com.didi.nav.driving.sdk.homeact

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.didi.hawaii.utils.DisplayUtils

class XCloseBtnView : View {

    /**
     * Each constructor starts it at a 1 dp stroke in black.
     */
    lateinit var mPaint: Paint

    constructor(context: Context) : super(context) {
        mPaint = Paint()
        mPaint.strokeWidth = DisplayUtils.dip2px(context, 1f).toFloat()
        mPaint.color = Color.BLACK
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mPaint = Paint()
        mPaint.strokeWidth = DisplayUtils.dip2px(context, 1f).toFloat()
        mPaint.color = Color.BLACK
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mPaint = Paint()
        mPaint.strokeWidth = DisplayUtils.dip2px(context, 1f).toFloat()
        mPaint.color = Color.BLACK
    }


    fun setXWidth(xWidth: Float) {
        // Zero or negative widths are ignored and the current width is kept.
        if (xWidth > 0) {
            mPaint.strokeWidth = xWidth
        }
    }

    fun setXColor(color: Int) {
        mPaint.color = color
        // postInvalidate queues a redraw, so the new color can also be set from a non-UI thread.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For a 20x20 view with 4 px padding, this runs from (4,4) to (16,16) and the next line
        // from (16,4) to (4,16).
        canvas.drawLine(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            measuredWidth.toFloat() - paddingRight,
            measuredHeight.toFloat() - paddingBottom,
            mPaint
        )
        canvas.drawLine(
            measuredWidth.toFloat() - paddingRight,
            paddingTop.toFloat(),
            paddingLeft.toFloat(),
            measuredHeight.toFloat() - paddingBottom,
            mPaint
        )

    }
}
