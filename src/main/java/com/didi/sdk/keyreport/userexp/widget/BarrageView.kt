package com.didi.sdk.keyreport.userexp.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import java.util.LinkedList

/**
 * One line of comments that run from right to left; the next one starts once the one before has
 * moved its own width plus a gap (BarrageInterpolator tells when).
 */
class BarrageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Told when the running comment has left room for the next. */
    interface ShowBarrageViewListener {
        fun onShowNext()
    }

    /**
     * Texts waiting to run, in the order they were added; each showNext takes the head.
     */
    private val pending = LinkedList<String>()
    /**
     * True from the moment a comment starts until the queue is found empty. It stops addBarrages
     * from starting a second chain while one is running.
     */
    private var running = false
    /**
     * Room between one comment's tail and the next one's head, 24 dp; e.g. 72 px at density 3.
     */
    private val gap = 24 * resources.displayMetrics.density

    fun addBarrages(texts: List<String>) {
        pending.addAll(texts)
        if (!running) showNext()
    }

    /**
     * Runs one comment. The interpolator calls back here once there is room, so comments chain one
     * after another; an empty queue ends the chain.
     */
    private fun showNext() {
        val text = pending.poll()
        if (text == null) {
            running = false
            return
        }
        running = true
        val item = TextView(context)
        item.text = text
        // Measured before it is laid out, so its width is known when the distance is worked out.
        item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        addView(item, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // From just off the right edge to just off the left: view width plus text width.
        val distance = width.toFloat() + item.measuredWidth
        item.translationX = width.toFloat()
        ObjectAnimator.ofFloat(item, View.TRANSLATION_X, width.toFloat(), -item.measuredWidth.toFloat()).apply {
            // 8 ms per pixel; e.g. (1080 + 300) × 8 = 11040 ms. The floor of 1 keeps the duration
            // positive when both widths are zero.
            duration = (distance * 8).toLong().coerceAtLeast(1L)
            interpolator = BarrageInterpolator(distance, item.measuredWidth + gap, object : ShowBarrageViewListener {
                override fun onShowNext() = showNext()
            })
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // Each comment is dropped once it is off the left edge, so finished ones don't
                    // pile up.
                    removeView(item)
                }
            })
            start()
        }
    }
}
