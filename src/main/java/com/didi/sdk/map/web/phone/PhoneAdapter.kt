/*
 * RecyclerView adapter for a list of phone numbers. Each row is a PhoneListItem with a rounded
 * background that depends on its place in the list. Tapping a number calls PhoneUtil.callPhone and
 * then an optional callback that the hosting dialog uses to log and close. A null list shows no
 * rows.
 */
package com.didi.sdk.map.web.phone

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.map.web.R
import com.didi.sdk.map.web.utils.PhoneUtil

class PhoneAdapter(
        var mContext: Context,
        var mData: List<String>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val phoneListItem = PhoneListItem(mContext)
        return PhoneListHolder(phoneListItem)
    }

    /**
     * Guarded against a null list and a position past its end, so a stale bind leaves the row as
     * it was.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        mData?.run {
            if (position < size) {
                val item: PhoneListItem = holder.itemView as PhoneListItem
                val phoneNumber = get(position)
                // The last row hides its divider.
                val isLast = position == size - 1
                item.setData(phoneNumber, isLast)
                // Corner shape by place: one row gets all corners; for 3 rows, row 0 gets the top
                // corners, row 1 none and row 2 the bottom corners.
                if (size == 1) {
                    item.phoneNumberView.background = mContext.resources.getDrawable(R.drawable.mapweb_all_conner_selector)
                } else if (position == 0) {
                    item.phoneNumberView.background = mContext.resources.getDrawable(R.drawable.mapweb_top_conner_selector)
                } else if (position == size - 1) {
                    item.phoneNumberView.background = mContext.resources.getDrawable(R.drawable.mapweb_bottom_conner_selector)
                } else {
                    item.phoneNumberView.background = mContext.resources.getDrawable(R.drawable.mapweb_no_conner_selector)
                }

                // The call is started before the callback, so the callback runs after
                // PhoneUtil.callPhone returns.
                item.phoneNumberView.setOnClickListener {
                    PhoneUtil.callPhone(phoneNumber, mContext)
                    // 执行回调
                    mOnItemClickListener?.onItemClick()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * onBindViewHolder casts holder.itemView directly and does not read this field.
     */
    class PhoneListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: PhoneListItem = itemView as PhoneListItem
    }

    /**
     * Fired after a number is tapped and the call is started.
     */
    interface OnItemClickListener {
        fun onItemClick()
    }
}
