package com.didi.sdk.keyreport.userexp.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry

/** The list of comments on a road event; a tap on a comment's like goes to the listener. */
class ExpCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /** Told which comment the user liked. */
    interface OnItemGreatClickListener {
        /**
         * entry is the comment whose like was tapped, as it was last set on the item.
         */
        fun onItemGreatClick(entry: ExpCommentItemEntry)
    }

    private val commentAdapter = ExpCommentAdapter(context)

    init {
        // Vertical list, one comment per row.
        layoutManager = LinearLayoutManager(context)
        adapter = commentAdapter
    }

    /**
     * The list goes to the adapter as given, null included.
     */
    fun setComments(comments: ArrayList<ExpCommentItemEntry>?) = commentAdapter.setCommentList(comments)

    fun setOnItemGreatClickListener(listener: OnItemGreatClickListener) = commentAdapter.setOnItemGreatClickListener(listener)
}
