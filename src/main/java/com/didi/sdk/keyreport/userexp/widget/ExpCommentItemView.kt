/*
 * Shows one comment's text beside its like count; the count's selected state marks whether the
 * user liked it. setData keeps the entry so the click handler set by setOnItemGreatClickListener
 * passes whichever entry was bound last. A tap before any setData reaches no listener.
 */
package com.didi.sdk.keyreport.userexp.widget

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry

/** One comment: its text and its likes, the likes tappable. */
class ExpCommentItemView(context: Context) : LinearLayout(context) {

    private val contentView = TextView(context)
    private val greatView = TextView(context)
    private var entry: ExpCommentItemEntry? = null

    init {
        orientation = HORIZONTAL
        // With zero width and weight 1, the text takes whatever width the like count leaves.
        addView(contentView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(greatView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setData(entry: ExpCommentItemEntry) {
        this.entry = entry
        contentView.text = entry.content_text
        greatView.text = entry.great_num.toString()
        greatView.isSelected = entry.isIs_great
    }

    fun setOnItemGreatClickListener(listener: ExpCommentView.OnItemGreatClickListener) {
        greatView.setOnClickListener { entry?.let { listener.onItemGreatClick(it) } }
    }
}
