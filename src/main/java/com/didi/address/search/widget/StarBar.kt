/*
 * Draws a horizontal rating row of StarView cells followed by a text label with the numeric score.
 * setMaxStar sets the cell count and setStar then builds the row. Each cell whose index is below
 * the score gets a filled layer. The cell holding the fractional remainder gets a layer cut to
 * that fraction.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.didi.address.R
import com.didi.hawaii.utils.DisplayUtils

class StarBar : LinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Read only inside setStar, so setMaxStar must run before it to take effect; zero or a
     * negative count builds no cells, only the score label.
     */
    private var mStarCount = DEFAULT_COUNT

    private fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setMaxStar(starCount: Int) {
        mStarCount = starCount
    }

    /**
     * Appends cells and the label after any children already present and removes nothing, so a
     * second call adds a second row. Size arguments of zero or less leave the cell's inflated
     * sizes unchanged.
     */
    fun setStar(
        score: Float,
        width: Int = 0,
        height: Int = 0,
        radius: Float = 0f,
        starWidth: Int = 0,
        starHeight: Int = 0
    ) {
        val hasValidScore = score > 0
        for (i in 0 until mStarCount) {
            // With score 3.5, cells 0 to 3 are reached and cell 4 is not.
            val selected = i < score

            val starView = StarView(context)
            width.takeIf { it > 0 }?.let { starView.setStarViewWidth(it) }
            height.takeIf { it > 0 }?.let { starView.setStarViewHeight(it) }
            radius.takeIf { it > 0f }?.let { starView.setCornerRadius(it) }
            starWidth.takeIf { it > 0 }?.let { starView.setInnerStarWidth(it) }
            starHeight.takeIf { it > 0 }?.let { starView.setInnerStarHeight(it) }

            if (hasValidScore && selected) {
                // Matches the one reached cell whose right edge passes the score: for 3.5 only i =
                // 3, since 4 > 3.5. A whole score such as 3.0 never matches, so every reached cell
                // is drawn full.
                if (i + 1 <= mStarCount && i + 1 > score) {
                    // The fractional part of the score fills the partially selected star
                    val accurateStar = score * 10.0f % 10.0f * 0.1f
                    starView.setAccurateStar(accurateStar)
                    // With a radius, the partial fill rounds only its left corners because its
                    // right edge stops inside the cell; without one, it uses the half-selected
                    // drawable resource.
                    if (radius > 0f) {
                        starView.setStarBackground(
                            getCornerDrawable(
                                radius,
                                ContextCompat.getColor(context, R.color.address_search_filter_brand_text_selected_bg)
                            )
                        )
                    } else {
                        starView.setStarBackground(
                            context.resources.getDrawable(R.drawable.address_star_half_selected_bg)
                        )
                    }
                } else {
                    if (radius > 0f) {
                        starView.setStarBackground(
                            GradientDrawable().apply {
                                cornerRadius = radius
                                setColor(ContextCompat.getColor(context, R.color.address_search_filter_brand_text_selected_bg))
                            }
                        )
                    } else {
                        starView.setStarBackground(
                            context.resources.getDrawable(R.drawable.address_star_selected_bg)
                        )
                    }
                }
                starView.setStarBackgroundVisibility(View.VISIBLE)
            } else {
                // Unreached cells, and every cell when the score is zero or negative, hide the
                // fill layer, yet the label below still prints the score.
                starView.setStarBackgroundVisibility(View.GONE)
            }

            addView(starView)
        }

        // Inflated without a parent, so it takes the params set below; the raw float is printed,
        // e.g. 4f shows as "4.0".
        val scoreTv = LayoutInflater.from(context).inflate(R.layout.poi_one_address_score_view, null) as TextView
        scoreTv.text = score.toString()
        val lp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.setMargins(DisplayUtils.dip2px(context, 2f), 0, DisplayUtils.dip2px(context, 6f), 0)
        scoreTv.layoutParams = lp
        scoreTv.setTextSize(13.0f)
        addView(scoreTv)
    }

    /**
     * RoundRectShape reads the eight radii as x/y pairs for top-left, top-right, bottom-right and
     * bottom-left, so only the left side is rounded.
     */
    private fun getCornerDrawable(radius: Float, color: Int): ShapeDrawable {
        val outerR = floatArrayOf(
            radius,
            radius,
            0f,
            0f,
            0f,
            0f,
            radius,
            radius
        )
        val roundRectShape = RoundRectShape(outerR, null, null)
        val drawable = ShapeDrawable(roundRectShape)
        drawable.paint.color = color
        drawable.paint.style = Paint.Style.FILL_AND_STROKE
        return drawable
    }

    companion object {
        private const val DEFAULT_COUNT = 5
    }
}
