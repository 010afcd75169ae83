/*
 * Clips the drawing of child views to a rounded rectangle inside the padding. The layout's own
 * background is drawn outside this clip, because only dispatchDraw applies it.
 */
package com.didi.nav.driving.sdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.widget.LinearLayout

import com.didi.sdk.map.web.utils.SelfDisplayUtils

open class ClipCornersLinearLayout : LinearLayout {

    /**
     * Every constructor replaces this 24f with 8dp converted to pixels.
     */
    private var round: Float = 24f

    constructor(context: Context) : super(context) {
        round = SelfDisplayUtils.dip2px(getContext(), 8f).toFloat()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        round = SelfDisplayUtils.dip2px(getContext(), 8f).toFloat()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        round = SelfDisplayUtils.dip2px(getContext(), 8f).toFloat()
    }

    /**
     * There is no invalidate here, so a new radius shows only on the next redraw.
     */
    fun setRound(round: Float) {
        this.round = round
    }

    override fun dispatchDraw(canvas: Canvas) {
        // A radius of zero or less skips clipping, so children draw unclipped.
        if (round > 0) {
            val path = Path()
            // The rectangle is the content area: on a 200x100 view with 10px padding on every side
            // it spans 10,10 to 190,90.
            val rectF = RectF(
                    paddingLeft.toFloat(),
                    paddingTop.toFloat(),
                    (width - paddingRight).toFloat(),
                    (height - paddingBottom).toFloat()
            )
            path.addRoundRect(rectF, round, round, Path.Direction.CW)
            // The clip is set before super draws the children, so each child is cut to the rounded
            // area.
            canvas.clipPath(path, Region.Op.INTERSECT)
        }
        super.dispatchDraw(canvas)
    }
}
