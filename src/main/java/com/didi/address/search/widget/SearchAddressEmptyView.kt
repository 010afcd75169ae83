/*
 * Empty-state view that inflates its own layout into itself and can reveal an error panel with a
 * title.
 */
package com.didi.address.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.didi.address.R

class SearchAddressEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.address_search_view_empty, this)
    }


    /**
     * Always shows the error layout; the title is replaced only for a non-null message, so null
     * keeps the layout's existing text.
     */
    fun showError(message: String?) {
        findViewById<FrameLayout>(R.id.layout_error).visibility = View.VISIBLE
        message?.let {
            findViewById<TextView>(R.id.text_error_title).text = message
        }
    }
}
