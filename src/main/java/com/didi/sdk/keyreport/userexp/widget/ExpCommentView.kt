package com.didi.sdk.keyreport.userexp.widget

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry

/**
 * The list of comments on a road event. Only its listener is used in the tree (by
 * ExpCommentAdapter and ExpCommentItemView); the panel that would fill it (UserEXPContainer) is
 * not here.
 */
class ExpCommentView(context: Context) : RecyclerView(context) {

    /** Told which comment the user liked. */
    interface OnItemGreatClickListener {
        fun onItemGreatClick(entry: ExpCommentItemEntry)
    }
}
