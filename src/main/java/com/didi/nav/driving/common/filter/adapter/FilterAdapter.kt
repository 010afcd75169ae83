/*
 * Shows one level of a filter menu as a list of FilterSingleItem rows and highlights the row at
 * currentIndex. setNextLevelSelectedIndex scans a list to find the selected item and, for each
 * item, its first selected child, storing these in selectedIndex, currentIndex and
 * childrenSelectedArray. setNewData replaces the list and the highlighted index, then redraws
 * every row. Before a click is passed to the listener, the current selectedIndex is copied into
 * lastIndex, so the listener can still read the earlier selection.
 */
package com.didi.nav.driving.common.filter.adapter

import android.content.Context
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.nav.driving.common.filter.interfaces.OnFilterItemListener
import com.didi.nav.driving.common.filter.widget.pop.FilterSingleItem
import com.sdk.poibase.model.search.FilterItemInfo

class FilterAdapter(
    private val mContext: Context,
    private val currLevel: Int,
    private var hasNextLevel: Boolean = true,
    var dataList: ArrayList<FilterItemInfo>? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means no item is selected; only setNextLevelSelectedIndex changes it, and a click does
     * not.
     */
    var selectedIndex: Int = -1
    var currentIndex: Int = -1
    /**
     * Copied from selectedIndex on each click, before the listener runs.
     */
    var lastIndex: Int = 0
    var childrenSelectedArray: SparseIntArray? = null

    private var mOnItemClickListener: OnFilterItemListener? = null

    /**
     * If several items are marked selected, the last one wins. For example, items [A, B(selected;
     * children c0, c1 selected, c2 selected)] give selectedIndex=1 and childrenSelectedArray
     * {0:-1, 1:1}. A null list leaves an empty array and keeps both indexes as they were.
     */
    fun setNextLevelSelectedIndex(dataList: ArrayList<FilterItemInfo>?) {
        dataList?.run {
            childrenSelectedArray = SparseIntArray(size)
            var idx = 0
            dataList.forEach {
                if (it.selected) {
                    selectedIndex = idx
                    currentIndex = idx
                }
                val valueList = it.valueList
                var childSelectIndex = -1
                if (!valueList.isNullOrEmpty()) {
                    var child_idx = 0
                    // The labelled run lets return@breaking leave the inner forEach, so the first
                    // selected child is kept.
                    run breaking@ {
                        valueList.forEach {
                            if (it.selected) {
                                childSelectIndex = child_idx
                                return@breaking
                            }
                            child_idx++
                        }
                    }
                }
                childrenSelectedArray?.put(idx, childSelectIndex)
                idx++
            }
        } ?: run {
            childrenSelectedArray = SparseIntArray(0)
        }
    }

    class FilterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: FilterSingleItem = itemView as FilterSingleItem
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FilterHolder(FilterSingleItem(mContext))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions outside the list are skipped and the row keeps its old content.
        if (!dataList.isNullOrEmpty() && position >= 0 && position < dataList?.size ?: 0) {
            dataList?.get(position)?.let {
                setFilterData(holder, it, position)
            }
        }
    }

    private fun setFilterData(holder: RecyclerView.ViewHolder, currItemData: FilterItemInfo, position: Int) {
        (holder.itemView as FilterSingleItem).apply {
            // The listener is set again on every bind, so each click reports the position and item
            // bound most recently.
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    lastIndex = selectedIndex
                    mOnItemClickListener?.onItemClick(position, currItemData)
                }
            })
            // Only the row whose position equals currentIndex is drawn as current.
            this.setData(currItemData, hasNextLevel, currLevel, position, itemCount, position == currentIndex)
        }
    }

    override fun getItemCount(): Int {
        return if (!dataList.isNullOrEmpty()) {
            dataList?.size!!
        } else {
            0
        }
    }

    fun setOnItemClickListener(listener: OnFilterItemListener?) {
        mOnItemClickListener = listener
    }

    /**
     * 更新数据
     */
    fun setNewData(data: ArrayList<FilterItemInfo>?, selectedIndex: Int) {
        this.dataList = data
        currentIndex = selectedIndex
        notifyDataSetChanged()
    }

    /**
     * 重置数据
     */
    fun resetData() {
        // Empties the same list object that was passed in, so any caller holding it also sees it
        // empty; currentIndex is not reset.
        dataList?.clear()
        notifyDataSetChanged()
    }
}
