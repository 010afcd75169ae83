/*
 * Lays out point-of-interest tags over this FrameLayout and pulses each tag's marker with a scale
 * animation. For each tag it inflates a marker placed by percentages of the screen width, and a
 * text label sized and placed to the marker's left or right. Markers carry the ANIMATOR view tag
 * so clickAction can find them and replay the pulse when it makes the container visible again. One
 * lazily built AnimatorSet is shared by every pulse, and onDestroy cancels it along with the most
 * recent X/Y animators.
 */
package com.didi.nav.driving.sdk.poi.content.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView


import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.poi.content.model.Tag
import com.didi.sdk.map.web.utils.SelfDisplayUtils

class PoiContentTagContainer : FrameLayout {
    companion object {
        private const val REPEAT_COUNT = 2
        private const val DURATION = 800L
        private const val LEFT_LABEL_TYPE = "left"
        private const val RIGHT_LABEL_TYPE = "right"
        const val ANIMATOR = "Animator"
    }

    private val mAnimatorSet by lazy {
        AnimatorSet()
    }
    /**
     * Only the most recently created scale pair is kept here, so onDestroy can cancel those two
     * directly.
     */
    private var mAnimatorX: ObjectAnimator? = null
    private var mAnimatorY: ObjectAnimator? = null
    /**
     * Read once at construction and used as the base for both the x and the y percentages.
     */
    private var mScreenWidth = SelfDisplayUtils.getScreenWidth(context)

    // Largest size a MeasureSpec can carry, used as an AT_MOST bound
    private var mWidthMeasureSpec =
        View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
    private var mHeightMeasureSpec =
        View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Null or empty input hides the container and adds nothing; existing children are not removed,
     * so repeated calls append.
     */
    fun addTag(tags: List<Tag>?) {
        visibility =
            if (!tags.isNullOrEmpty()) {
                VISIBLE
            } else {
                GONE
            }
        tags?.forEach {
            val labelMarkView =
                LayoutInflater.from(context).inflate(
                    R.layout.selfdriving_poi_label_layout,
                    this, false
                )
            labelMarkView.tag = ANIMATOR
            // For example, leftPercentage 0.5 on a 1080px screen gives 540px minus 10dp.
            labelMarkView.x =
                (it.leftPercentage * mScreenWidth).toFloat() - SelfDisplayUtils.dip2px(context, 10f)
            // The top percentage is also scaled by screen width, not height.
            labelMarkView.y =
                (it.topPercentage * mScreenWidth).toFloat() - SelfDisplayUtils.dip2px(context, 7f)
            startAnimator(labelMarkView)
            val labelContentView =
                LayoutInflater.from(context).inflate(
                    R.layout.selfdriving_poi_label_view,
                    this, false
                ) as TextView
            labelContentView.text = it.content
            // Any other type leaves maxWidth unset and the label's x at its default.
            when (it.type) {
                RIGHT_LABEL_TYPE -> labelContentView.maxWidth =
                    mScreenWidth - labelMarkView.x.toInt() -
                            SelfDisplayUtils.dip2px(context, 32f)
                LEFT_LABEL_TYPE -> labelContentView.maxWidth = labelMarkView.x.toInt() -
                        SelfDisplayUtils.dip2px(context, 24f)
            }
            // Measured before layout so measuredWidth is ready for left placement; the AT_MOST
            // bound lets the text wrap to its content up to maxWidth.
            labelContentView.measure(
                mWidthMeasureSpec, mHeightMeasureSpec
            )
            addView(labelMarkView)
            addView(labelContentView)
            when (it.type) {
                RIGHT_LABEL_TYPE -> labelContentView.x =
                    labelMarkView.x + SelfDisplayUtils.dip2px(context, 17f)

                // The label ends 4dp left of the marker: with marker x 540px, a 200px label and
                // 4dp at 12px, x becomes 328px.
                LEFT_LABEL_TYPE -> labelContentView.x =
                    labelMarkView.x - labelContentView.measuredWidth - SelfDisplayUtils.dip2px(
                        context, 4f
                    )
            }
            labelContentView.y =
                labelMarkView.y - SelfDisplayUtils.dip2px(context, 5f)
        }
    }

    private fun startAnimator(view: View) {
        // Scales 1 to 0.7 and back; repeatCount 2 plays each animator three times in all.
        mAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.7f, 1f).apply {
            repeatCount = REPEAT_COUNT
        }
        mAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.7f, 1f).apply {
            repeatCount = REPEAT_COUNT
        }
        // The set is reused, so each call adds this pair with playTogether and then restarts the
        // set at 800ms per cycle.
        mAnimatorSet.apply {
            playTogether(mAnimatorX, mAnimatorY)
            duration = DURATION
            start()
        }
    }

    /**
     * Hiding only changes visibility; showing first replays the pulse on every child tagged
     * ANIMATOR.
     */
    fun clickAction() {
        val visible = if (visibility == VISIBLE) {
            GONE
        } else {
            repeat(childCount) {
                val child = getChildAt(it)
                if (ANIMATOR == child.tag) {
                    startAnimator(child)
                }
            }
            VISIBLE
        }
        visibility = visible
    }

    fun onDestroy() {
        // The shared set is cancelled first, then any running individual animators.
        if (mAnimatorSet.isRunning) {
            mAnimatorSet.cancel()
        }
        mAnimatorX?.let {
            cancelAnimator(it)
        }
        mAnimatorY?.let {
            cancelAnimator(it)
        }
    }

    private fun cancelAnimator(animator: ObjectAnimator) {
        if (animator.isRunning) {
            animator.cancel()
        }
    }
}
