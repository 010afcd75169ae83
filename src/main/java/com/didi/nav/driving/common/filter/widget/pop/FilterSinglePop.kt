/*
 * Builds a filter popup out of up to two level columns and handles their clicks. setData creates
 * one column per level recursively, feeds each deeper column from the selection in the column
 * above, and records the columns in level order. Each column's click listener updates the chooser
 * title and marks the choice. When the clicked item has no children, it reports the selection,
 * commits every column's current index and closes the popup. updateComponentData and
 * restoreSelectedIndex walk the recorded columns from level 1 downward.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.appcompat.view.ContextThemeWrapper
import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.interfaces.OnFilterItemListener
import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener
import com.didi.nav.driving.common.filter.widget.FilterComponent
import com.didi.nav.driving.common.filter.widget.FilterComposite
import com.didi.nav.driving.common.filter.widget.FilterLeaf
import com.didi.nav.driving.common.filter.widget.FilterSortView
import com.sdk.poibase.model.search.FilterItemInfo

class FilterSinglePop constructor(context: Context) : FilterPop(context) {

    /**
     * Columns in creation order, so index level minus 1 finds a column; the level lookups below
     * rely on one setData pass starting at level 1 after clearComponentList.
     */
    private val mComponentList = ArrayList<FilterComponent>()
    var originDataList: ArrayList<FilterItemInfo>? = ArrayList<FilterItemInfo>()

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.address_search_filter_single_popwindow, null)
        contentView = view
    }

    fun setData(showListInfo: ArrayList<FilterItemInfo>?,
                context: Context, @ColorInt backgroundColor: Int = Color.WHITE, paramName: String,
                maxLevel: Int, currentLevel: Int,
                onFilterSelectedListener: OnFilterSelectedListener, selectedListener: FilterSortView.FilterSelectedListener,
                parent: FilterComponent? = null) {

        // Levels beyond the caller's maxLevel or the fixed MAX_LEVEL add nothing, which also ends
        // the recursion.
        if (currentLevel > maxLevel || currentLevel > MAX_LEVEL) {
            return
        }
        // A column has a next level only below both caps: currentLevel 1 with maxLevel 2 gives a
        // composite then a level-2 leaf, while maxLevel 1 gives a single leaf.
        val has = (currentLevel < maxLevel && currentLevel < MAX_LEVEL)
        val component: FilterComponent = if (has) FilterComposite(ContextThemeWrapper(context,
            R.style.ScrollbarRecyclerView)) else FilterLeaf(ContextThemeWrapper(context,
            R.style.ScrollbarRecyclerView))

        parent?.addNextLevel(component)

        if (has) {
            component.setBackgroundColor(backgroundColor)
        }
        //  加入到List列表
        contentView.findViewById<LinearLayout>(R.id.ll_filter_container)
            .addView(component)
        component.currLevel = currentLevel
        component.setData(showListInfo, has)
        mComponentList.add(component)

        // The parent goes into the listener so leaf clicks can pass it to choose.
        val listener = getFilterListener(component, has, onFilterSelectedListener, paramName, parent, selectedListener)
        //  注册监听器
        component.filterAdapter?.setOnItemClickListener(listener)

        // Leaves end the recursion; only composites build the next column from their selected
        // entry.
        if (!has) {
            return
        }

        val selectedList = findNextLevelData(parent, component, showListInfo)
        setData(selectedList, context, backgroundColor, paramName, maxLevel, currentLevel + 1, onFilterSelectedListener,
            selectedListener, component)
    }

    /**
     * For the first column, asks it for its selected entry's children. Otherwise it follows the
     * first selected entry at two levels of the parent's data. It returns that middle entry's
     * child list only if one of those children is selected, else null; return@forEach only skips
     * an element, while the bare return exits the function.
     */
    private fun findNextLevelData(parentComponent: FilterComponent?, currentComponent: FilterComponent,
                                  showListInfo: ArrayList<FilterItemInfo>?): ArrayList<FilterItemInfo>? {

        if (null == parentComponent) {
            return currentComponent.findNextLevelSelectedList(showListInfo)
        }

        parentComponent.dataList?.forEach { outer: FilterItemInfo ->
            if (!outer.selected) return@forEach
            outer.valueList.forEach { middle ->
                if (!middle.selected) return@forEach
                middle.valueList.forEach {
                    if (!it.selected) return@forEach
                    return middle.valueList
                }
            }
        }

        return null
    }

    /**
     *  逻辑
     *  1、 每个组件注册一个监听器
     *  2、 监听器如果不是它本身，调用父组件的选中方法
     */
    private fun getFilterListener(component: FilterComponent, has: Boolean, listener: OnFilterSelectedListener?,
                                  key: String, parentComponent: FilterComponent?,
                                  selectedListener: FilterSortView.FilterSelectedListener): OnFilterItemListener {
        return object : OnFilterItemListener {
            /**
             * Title update and choose run on every click, but the outer listener, index commit and
             * close run only for a terminal item with an empty or null child list.
             */
            override fun onItemClick(position: Int, itemData: FilterItemInfo) {
                onSelected(position, itemData)
                if (has) {
                    component.choose(position, itemData)
                } else {
                    component.choose(position, itemData, parentComponent)
                }

                if (itemData.valueList.isNullOrEmpty()) {
                    //  通知整个popWindow中的数据变化了
                    listener?.onSingleSelected(key, itemData)

                    //  关闭popWindow之前，将每个组件的当前item标志设置为上次选中的标志
                    mComponentList.forEach {
                        it.filterAdapter?.let { adapter -> adapter.selectedIndex = adapter.currentIndex }
                    }
                    closePop()
                }
            }

            override fun onSelected(selectedIndex: Int, itemData: FilterItemInfo) {
                // Parent data is requested only for items whose showAble is false.
                updateChooseViewTitle(selectedListener, itemData, getParentSelectedData(!itemData.showAble, component))
            }
        }
    }

    /**
     * Gives the first column's current entry only when parent data is needed, exactly two columns
     * exist and the caller is the level-2 column. For example, currLevel 2 with size 2 reads
     * mComponentList[0] at its adapter's currentIndex; a negative or out-of-range index yields
     * null.
     */
    private fun getParentSelectedData(isNeedParentData: Boolean, currentComponent: FilterComponent): FilterItemInfo? {
        val size = mComponentList.size
        if (!isNeedParentData || 2 != size || currentComponent.currLevel != size) {
            return null
        }
        val parentComponent: FilterComponent = mComponentList[currentComponent.currLevel - 2]
        var parentData: FilterItemInfo? = null
        var parentList = parentComponent.dataList
        val adapter = parentComponent.filterAdapter
        if (adapter != null && !parentList.isNullOrEmpty() && adapter.currentIndex >= 0) {
            val index = adapter.currentIndex
            if (index < parentList.size) {
                parentData = parentList.get(adapter.currentIndex)
            }
        }
        return parentData
    }

    //  判断所点击的菜单栏中的item是否是最后一级，如果是最后一级，则显示对应的文字
    private fun updateChooseViewTitle(selectedListener: FilterSortView.FilterSelectedListener, data: FilterItemInfo, parentData: FilterItemInfo?) {
        if (null == data.valueList || data.valueList.isEmpty()) {
            selectedListener.onUpdateInfo(data, parentData)
        }
    }

    /**
     * Refreshes column currentLevel, then descends into the child list of that column's selected
     * entry. A selectedIndex below 0 or not below the list length falls back to entry 0, e.g.
     * selectedIndex 5 on a 3-item list uses entry 0. It stops at an empty list or past the last
     * column.
     */
    fun updateComponentData(dateList: ArrayList<FilterItemInfo>?, currentLevel: Int = 1) {
        if (currentLevel > mComponentList.size) {
            return
        }
        val component = mComponentList[currentLevel - 1]
        if (null != component) {
            component.updateData(dateList)
            if (dateList.isNullOrEmpty()) {
                return
            }
            val nextLevel = currentLevel + 1
            val filterAdapter = component.filterAdapter
            if (null != filterAdapter) {
                val list = filterAdapter.dataList
                if (!list.isNullOrEmpty()) {
                    val length = filterAdapter.dataList!!.size
                    val index = if (filterAdapter.selectedIndex < 0 || length <= filterAdapter.selectedIndex)
                        0
                    else
                        filterAdapter.selectedIndex
                    updateComponentData(filterAdapter.dataList!![index].valueList, nextLevel)
                }
            }
        }
    }

    /**
     * Only forgets the columns; views already added to the container stay.
     */
    fun clearComponentList() {
        mComponentList?.clear()
    }

    /**
     * Sets each column's selectedIndex to its adapter's lastIndex from currentLevel downward. It
     * stops at a column with no adapter or no data, or past the last recorded column.
     */
    fun restoreSelectedIndex(currentLevel: Int = 1) {
        if (currentLevel > mComponentList.size) {
            return
        }

        val component = mComponentList[currentLevel - 1]
        if (null != component) {
            component.filterAdapter?.let {
                val index = it.lastIndex
                    it.selectedIndex = index
                if (it.dataList.isNullOrEmpty()) {
                    return
                }

                val nextLevel = currentLevel + 1
                if (null != component.filterAdapter) {
                    restoreSelectedIndex(nextLevel)
                }
            }
        }
    }

    companion object {

        /**
         * Caps the popup at two columns whatever maxLevel is passed.
         */
        const val MAX_LEVEL = 2
    }

}
