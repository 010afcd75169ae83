/*
 * Handles the keyboard search action on the address field by reading the current text, asking the
 * view model to search, tracking the query and hiding the soft keyboard.
 */
package com.didi.address.search.widget

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.didi.address.R
import com.didi.address.widget.EditTextErasable

internal class SearchAddressEditorActionListener(private val container: SearchAddressContainer) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val query: String? = container.findViewById<EditTextErasable>(R.id.edit_search_address).text?.toString()
            container.mViewModel?.run {
                // On a search-result page the request skips the results when the query is null or
                // blank; otherwise the text goes through the delayed query.
                if (isSearchResult()) {
                    requestSkipSearchResult(query, query.isNullOrBlank())
                } else {
                    queryDelay(query)
                }

                if (query != null) queryAction(query, "search")
            }
            container.hideSoftInput()
        }
        // Returning false leaves the event unconsumed, so default editor handling can still run.
        return false
    }
}
