/*
 * Lays out labels in one horizontal row, adding them in order while their summed natural widths
 * fit a budget of screen width minus 147dp. Each label is measured on its own before being added,
 * and the first one that would overflow ends the loop, so later labels are dropped even when
 * narrower.
 */
package com.didi.nav.driving.sdk.poi.content.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.nav.driving.sdk.poi.content.model.Label
import com.didi.nav.driving.sdk.util.parseTextAttrs
import com.didi.sdk.map.web.utils.SelfDisplayUtils

class PoiContentLabelLayout : LinearLayout {

    private var mScreenWidth: Int = SelfDisplayUtils.getScreenWidth(context)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun addLabels(labels: List<Label>?) {
        if (labels == null || labels.isEmpty()) {
            return
        }
        // (1 shl 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST with it lets each
        // label take its natural width.
        val widthMeasureSpec =
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
        val heightMeasureSpec =
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
        var viewWidth = 0
        val layoutWidth = mScreenWidth - SelfDisplayUtils.dip2px(context, 147f)
        // One LayoutParams instance with a 6dp end margin is shared by every label added.
        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, 0, SelfDisplayUtils.dip2px(context, 6f), 0)
        labels.filter {
            // Labels that are null or have null or empty text are skipped before measuring.
            !it?.text.isNullOrEmpty()
        }.forEach {
            val view = TextView(context)
            view.text = it.text.parseTextAttrs(it?.attrs)
            view.layoutParams = layoutParams
            view.measure(widthMeasureSpec, heightMeasureSpec)
            // For example, with a 639px budget, widths of 300 and 300 fit (600), and a third label
            // of 100 gives 700, which returns at once.
            if (layoutWidth < (viewWidth + view.measuredWidth)) {
                return
            }
            viewWidth += view.measuredWidth
            this@PoiContentLabelLayout.addView(view)
        }
    }


}
