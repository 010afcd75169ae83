/*
 * One rating cell, built from an inflated layout whose container, fill layer and star image are
 * looked up once in init. The setters resize or recolor those children in place. StarBar calls the
 * size setters before setAccurateStar, which reads the container's width.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.didi.address.R

class StarView : FrameLayout {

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

    private var mContainer: FrameLayout? = null
    private var mStar: ImageView? = null
    private var mAccurateStar: View? = null

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.address_search_star_view, this)
        mContainer = findViewById(R.id.star_background_layout)
        mAccurateStar = findViewById<View>(R.id.accurate_star)
        mStar = findViewById(R.id.iv_star)
    }

    fun setStarBackgroundVisibility(visibility: Int) {
        mAccurateStar?.visibility = visibility
    }

    /**
     * Forces the layer visible, so a caller who wants it hidden must set visibility after this
     * call.
     */
    fun setStarBackground(drawable: Drawable) {
        mAccurateStar?.visibility = View.VISIBLE
        mAccurateStar?.background = drawable
    }

    /**
     * Scales the container's layout width by percentage: a width of 40 px and 0.5 give a 20 px
     * layer at the container's full height. The width must already be a pixel size, and the new
     * params carry only width and height.
     */
    fun setAccurateStar(percentage: Float) {
        mContainer?.let {
            val width = it.layoutParams.width
            val accurateStarWidth = (width * percentage).toInt()
            val accurateStarParams = LayoutParams(accurateStarWidth, it.layoutParams.height)
            mAccurateStar?.layoutParams = accurateStarParams
        }
    }

    fun setStarViewWidth(width: Int) {
        mContainer?.layoutParams?.width = width
    }

    fun setStarViewHeight(height: Int) {
        mContainer?.layoutParams?.height = height
    }

    /**
     * Replaces the container background with a color fill whose four corners are all rounded,
     * matching the full-cell fill StarBar draws with the same radius.
     */
    fun setCornerRadius(radius: Float) {
        mContainer?.let {
            val bg = GradientDrawable()
            bg.cornerRadius = radius
            bg.setColor(ContextCompat.getColor(it.context, R.color.address_search_star_bg))
            it.background = bg
        }
    }

    fun setInnerStarWidth(width: Int) {
        mStar?.layoutParams?.width = width
    }

    fun setInnerStarHeight(height: Int) {
        mStar?.layoutParams?.height = height
    }
}
