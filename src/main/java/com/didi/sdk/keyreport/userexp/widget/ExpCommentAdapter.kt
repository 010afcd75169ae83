/*
 * RecyclerView adapter that shows a list of experience comments, one ExpCommentItemView per row,
 * and passes a single "great" click listener to every bound row. setCommentList swaps the data and
 * redraws everything.
 */
package com.didi.sdk.keyreport.userexp.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry
import com.didi.sdk.util.collection.CollectionUtil

class ExpCommentAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable: a null list is allowed and shows no rows.
     */
    private var commentList: ArrayList<ExpCommentItemEntry>? = ArrayList()

    private var onItemGreatListener: ExpCommentView.OnItemGreatClickListener? = null

    /**
     * Stores the given list itself and redraws all rows, so later changes to that list only show
     * after another notify call.
     */
    fun setCommentList(commentList: ArrayList<ExpCommentItemEntry>? ){
        this.commentList = commentList
        notifyDataSetChanged()
    }

    fun setOnItemGreatClickListener(listener : ExpCommentView.OnItemGreatClickListener){
        this.onItemGreatListener = listener
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int {
        var count = 0
        commentList?.let {
            count = CollectionUtil.size(it)
        }
        return count
    }

    /**
     * Ids are just positions, so a row's id changes when the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ExpCommentItemHolder(ExpCommentItemView(context))
    }

    /**
     * The cast holds because onCreateViewHolder only ever makes ExpCommentItemHolder; the listener
     * is set again on each bind and left as is while none is set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val icon = (holder as ExpCommentItemHolder).expCommentItemView
        commentList?.let {
            icon.setData(it[position])
        }
        onItemGreatListener?.let {
            icon.setOnItemGreatClickListener(it)
        }
    }

    private inner class ExpCommentItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var expCommentItemView: ExpCommentItemView = itemView as ExpCommentItemView
    }
}
