/*
 * A TextView whose background is a rounded-rectangle GradientDrawable, built once at construction
 * from the RectTextView attributes: fill color, per-corner radii, stroke width and stroke color.
 * The public setters change that same drawable in place. The stroke color is kept in a field so
 * that a width-only stroke change can reuse it.
 */
package com.didi.nav.driving.sdk.destrec

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.didi.nav.driving.sdk.R

class RectTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * This is declared before the init block, so its BLACK default is assigned first and the
     * attribute value read in init then overwrites it.
     */
    private var mStrokeColor = Color.BLACK

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val typedArray: TypedArray
        var radius = 0f
        var topLeftRadius = 0f
        var topRightRadius = 0f
        var bottomLeftRadius = 0f
        var bottomRightRadius = 0f
        var solidColor = Color.WHITE
        var strokeWidth = 0f

        if (attrs != null) {
            typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.RectTextView).also {
                    radius = it.getDimension(R.styleable.RectTextView_rect_radius, 0f)
                    // Corners fall back in a chain: top-left falls back to rect_radius, and the
                    // other three fall back to the resolved top-left value. For example, radius 8
                    // with top-left 4 gives 4 on every unset corner.
                    topLeftRadius =
                        it.getDimension(R.styleable.RectTextView_rect_top_left_radius, radius)
                    topRightRadius =
                        it.getDimension(R.styleable.RectTextView_rect_top_right_radius, topLeftRadius)
                    bottomLeftRadius =
                        it.getDimension(R.styleable.RectTextView_rect_bottom_left_radius, topLeftRadius)
                    bottomRightRadius =
                        it.getDimension(R.styleable.RectTextView_rect_bottom_right_radius, topLeftRadius)
                    solidColor = it.getColor(R.styleable.RectTextView_rect_solid_color, Color.WHITE)
                    strokeWidth = it.getDimension(R.styleable.RectTextView_rect_stroke_width, 0f)
                    mStrokeColor = it.getColor(R.styleable.RectTextView_rect_stroke_color, Color.BLACK)
                    it.recycle()
                }
        }

        val rectShape = GradientDrawable()
        rectShape.shape = GradientDrawable.RECTANGLE
        // The eight values are four x/y pairs, so each corner gets the same radius on both axes.
        rectShape.cornerRadii = floatArrayOf(
            topLeftRadius, topLeftRadius,           // top left radius
            topRightRadius, topRightRadius,         // top right radius
            bottomRightRadius, bottomRightRadius,   // bottom right radius
            bottomLeftRadius, bottomLeftRadius      // bottom left radius
        )
        rectShape.setColor(solidColor)
        // The float width is truncated, so 1.5px becomes 1px.
        rectShape.setStroke(strokeWidth.toInt(), mStrokeColor)
        background = rectShape
    }


    /**
     * Each setter casts the background back to GradientDrawable, so the background set in init
     * must not have been replaced by another drawable type.
     */
    fun setRectBackground(color: Int) {
        (background as GradientDrawable).setColor(color)
    }

    fun setStroke(width: Int, color: Int) {
        (background as GradientDrawable).setStroke(width, color)
        mStrokeColor = color
    }

    fun setStroke(width: Int) {
        (background as GradientDrawable).setStroke(width, mStrokeColor)
    }
}
