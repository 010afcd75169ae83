/*
 * RelativeLayout with an optional height cap: a positive maxHeight replaces the parent's height
 * spec with AT_MOST maxHeight.
 */
package com.didi.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

class MaxHeightRelativeLayout :RelativeLayout {

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * Zero or negative means no cap; assigning doesn't request layout, so it applies from the next
     * measure.
     */
    var maxHeight: Int = -1

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            if (maxHeight > 0) {
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
            } else {
                heightMeasureSpec
            }
        )
    }

}
