/*
 * Connects the address field to the search: each text change updates the voice assistant view, and
 * after each edit the text, trimmed at both ends, goes to the view model's delayed query. Nothing
 * is queried while the container has no view model.
 */
package com.didi.address.search.widget

import android.text.Editable
import android.text.TextWatcher

class SearchAddressTextWatcher(private val container: SearchAddressContainer) : TextWatcher {
    override fun onTextChanged(input: CharSequence, start: Int, before: Int, count: Int) {
        container.setVoiceAssistantViewVisible(input)
    }

    override fun beforeTextChanged(input: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(input: Editable) {
        input.toString().let {
            container.mViewModel?.let { viewModel ->
                var st = 0
                var end = it.length - 1
                var hasText = false
                // Trims characters at or below a space from both ends: st moves forward until a
                // visible character, then end moves back. For "  ab " it stops at st=2, end=3,
                // giving "ab"; an all-blank or empty string yields an empty query.
                while (st <= end) {
                    val code = it[if (hasText) end else st]
                    if (code <= ' ') {
                        if (hasText) {
                            end--
                        } else {
                            st++
                        }
                    } else {
                        if (hasText) {
                            break
                        }
                        hasText = true
                    }
                }
                viewModel.queryDelay(it.subSequence(st, end + 1).toString())
            }
        }
    }
}
