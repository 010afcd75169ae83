/*
 * A popup that shows a multiple-choice filter list in a RecyclerView, with reset and confirm
 * buttons. initData has to run first because it creates the adapter and wires the buttons. Reset
 * shows fresh unselected copies of the options. Confirm writes the selections back into the
 * caller's FilterItemInfo values, reports them through the listener and closes the popup.
 * resetLastSelectedState, restoreLastSelectedInfo and lastSelectedNum work through the adapter's
 * lastSelected list and resetData flag.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.adapter.FilterMultipleAdapter
import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener
import com.sdk.poibase.model.search.FilterItemInfo

/**
 * 多选Pop
 */
class FilterMultiplePop(context: Context) : FilterPop(context) {

    /**
     * Stays null until initData gets a non-empty option list; every later use is a safe call, so
     * those calls do nothing before that.
     */
    private var multipleAdapter: FilterMultipleAdapter? = null

    init {
        // Inflated with no parent, so the layout root's own layout parameters are ignored and the
        // size comes from FilterPop's width and height.
        contentView = LayoutInflater.from(context).inflate(R.layout.address_search_filter_mulit_popwindow, null)
    }

    fun initData(filterCategoryInfo: FilterItemInfo, context: Context, paramName: String, onFilterSelectedListener: OnFilterSelectedListener) {
        val childList = filterCategoryInfo.valueList
        // With no options the popup keeps its inflated layout but gets no adapter and no button
        // listeners.
        if (childList.isNullOrEmpty()) {
            return;
        }
        multipleAdapter = FilterMultipleAdapter(context)
        contentView.findViewById<RecyclerView>(R.id.rv_filter).apply {
            adapter = multipleAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        contentView.findViewById<TextView>(R.id.tv_reset).apply {
            setOnClickListener {
                // Reset works on clones, so the caller's valueList keeps its selections until
                // confirm; for example, options [A checked, B] are shown as [A, B] both unchecked
                // while valueList still has A checked.
                deepCopy(filterCategoryInfo.valueList)?.onEach {
                    it.selected = false
                }.apply {
                    multipleAdapter?.setNewData(this)
                    multipleAdapter?.notifyDataSetChanged()
                }
            }
        }

        contentView.findViewById<TextView>(R.id.tv_confirm).apply {
            setOnClickListener {
                // childCount counts only the rows currently attached to the RecyclerView, so the
                // loop covers visible items only; the others take the adapter's state first.
                val itemCount = contentView.findViewById<RecyclerView>(R.id.rv_filter).childCount
                //将重置标志置为false
                multipleAdapter?.resetData = false
                // Adapter data and valueList are matched by index; getOrNull skips adapter
                // positions past the end of valueList.
                multipleAdapter?.data?.forEachIndexed { position, item ->
                    filterCategoryInfo.valueList.getOrNull(position)?.selected = item.selected
                }
                for (index in 0 until itemCount) {
                    // Each attached row is mapped to its adapter position before valueList is
                    // updated.
                    val child = contentView.findViewById<RecyclerView>(R.id.rv_filter).getChildAt(index)
                    val position = contentView.findViewById<RecyclerView>(R.id.rv_filter).getChildAdapterPosition(child)
                    if (position == RecyclerView.NO_POSITION) continue
                    val filterMultipleItem = child as FilterMultipleItem
                    //更新数据
                    filterCategoryInfo.valueList[position].selected = filterMultipleItem.isChecked
                }
                // The popup closes only after the listener has received the updated list.
                onFilterSelectedListener?.onMultipleSelected(paramName, filterCategoryInfo.valueList)
                closePop()
            }

        }
    }

    /**
     * The adapter gets clones, so toggling rows leaves dataList untouched; a null or empty list
     * reaches setNewData as null.
     */
    fun updateData(dataList: ArrayList<FilterItemInfo>?) {
        multipleAdapter?.setNewData(deepCopy(dataList))
    }

    /**
     * 重置上一次记录的选中状态
     */
    fun resetLastSelectedState(){
        // Records the checked state of each row into lastSelected by position, from the adapter's
        // data and then from the visible rows; nothing is recorded when lastSelected is null.
        multipleAdapter?.lastSelected?.apply {
            // The size check keeps set within range when the adapter holds more items than
            // lastSelected.
            multipleAdapter?.data?.forEachIndexed { position, item ->
                if (position < size) set(position, item.selected)
            }
            val itemCount = contentView.findViewById<RecyclerView>(R.id.rv_filter).childCount
            for (index in 0 until itemCount) {
                val child = contentView.findViewById<RecyclerView>(R.id.rv_filter).getChildAt(index)
                val position = contentView.findViewById<RecyclerView>(R.id.rv_filter).getChildAdapterPosition(child)
                if (position == RecyclerView.NO_POSITION) continue
                val filterMultipleItem = child as FilterMultipleItem
                set(position,filterMultipleItem.isChecked)
            }
        }
    }

    /**
     * 将checkbox的数据还原为上一次保存的选中信息
     */
    fun restoreLastSelectedInfo(){
        // Only raises the adapter's resetData flag; confirm sets it back to false.
        multipleAdapter?.resetData = true
    }


    /**
     * 返回上一次选中的个数
     */
    fun lastSelectedNum() : Int{
        // Counts the true entries in lastSelected; for example, [true, false, true] gives 2, and a
        // missing adapter or list gives 0.
        var count = 0
        multipleAdapter?.lastSelected?.forEach {
            if(it){
                count ++
            }
        }
        return count
    }

}
