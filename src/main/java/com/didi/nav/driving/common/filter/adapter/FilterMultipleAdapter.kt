/*
 * Shows multi-select filter options as checkable FilterMultipleItem rows. On the first non-empty
 * setNewData, it records each item's selected flag in lastSelected. While resetData is true,
 * binding shows those recorded flags instead of the items' current ones. This puts back the state
 * from before any choices that were not confirmed.
 */
package com.didi.nav.driving.common.filter.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.nav.driving.common.filter.widget.pop.FilterMultipleItem
import com.sdk.poibase.model.search.FilterItemInfo

class FilterMultipleAdapter(var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var data: ArrayList<FilterItemInfo>? = null
    /**
     * When true, rows take their state from lastSelected instead of from the item.
     */
    var resetData = false
    /**
     * Recorded once; later setNewData calls keep it unless it is null or empty.
     */
    var lastSelected: ArrayList<Boolean>? = null

    class FilterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: FilterMultipleItem = itemView as FilterMultipleItem
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FilterHolder(FilterMultipleItem(mContext))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!data.isNullOrEmpty() && position >= 0 && position < data?.size ?: 0) {
            data?.get(position)?.let {
                setFilterData(holder, it, position)
            }
        }
    }

    private fun setFilterData(holder: RecyclerView.ViewHolder, itemData: FilterItemInfo, position: Int) {
        (holder.itemView as FilterMultipleItem).apply {
            setText(itemData.name)
            var selected = itemData.selected
            lastSelected?.apply {
                // 不重置或重置时 需保持上一次状态(重置操作, 没有点击确定时, 还原上次选择的状态)
                if (!resetData || size <= position || position < 0) {
                    return@apply
                }
                selected = get(position)
            }
            // The selected state and the check mark always come from the same value.
            setSelected(selected)
            setChecked(selected)
        }
    }

    override fun getItemCount(): Int {
        return if (!data.isNullOrEmpty()) {
            data?.size!!
        } else {
            0
        }
    }

    fun setNewData(data: ArrayList<FilterItemInfo>?) {
        this.data = data
        if (!data.isNullOrEmpty()) {
            initLastSelectedData(data)
        }
        notifyDataSetChanged()
    }

    private fun initLastSelectedData(data: ArrayList<FilterItemInfo>) {
        if (lastSelected == null || lastSelected?.isEmpty() == true) {
            lastSelected = ArrayList()
            val size = data.size
            lastSelected?.apply {
                for (i in 0 until size) {
                    add(i, data[i].selected)
                }
            }
        }
    }

    /**
     * 重置数据
     */
    fun resetData() {
        // Empties the caller's list in place; lastSelected and resetData are left unchanged.
        data?.clear()
        notifyDataSetChanged()
    }
}
