/*
 * A checkbox row for a multiple-choice filter list that shows its check state through a right-side
 * selector drawable instead of the standard button, and copies its checked state into isSelected
 * so selected-state colour and drawable selectors follow the check.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.util.UiUtils

/**
 * 多选Item
 */
class FilterMultipleItem : AppCompatCheckBox {
    /**
     * Every constructor runs init, so rows inflated from XML and rows built in code get the same
     * styling.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor (context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor (context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // The row is 46dp tall with 20dp side margins, converted to pixels for the current
        // screen density.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, 46f))
                .apply {
                    val px = UiUtils.dip2px(context, 20f)
                    rightMargin = px
                    leftMargin = px
                }
        // With the button drawable and background removed, the right compound drawable is the only
        // check indicator.
        buttonDrawable = null
        background = null
        setTextColor(ContextCompat.getColorStateList(context, R.color.address_search_filter_label_text_selector))
        setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.address_search_checkbox_selector_bg), null)
        setOnCheckedChangeListener { _, isChecked ->
            this.isSelected = isChecked
        }
    }
}
