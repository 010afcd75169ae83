/*
 * Abstract vertical list that shows one column of a cascading filter, shared by the column with a
 * child column and the last column. Each instance builds a fresh FilterAdapter in setData from
 * currLevel, the data and hasChildren. Taps are routed to choose, which subclasses implement. A
 * composite column pushes the tapped item's valueList into the column linked through
 * nextLevelComponent. onMeasure caps the list height so the column fits on screen.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.adapter.FilterAdapter
import com.didi.nav.driving.common.util.UiUtils
import com.didi.sdk.util.SystemUtil
import com.sdk.poibase.model.search.FilterItemInfo

abstract class FilterComponent : RecyclerView {
    /**
     * Read only when setData creates the adapter, so set it before setData.
     */
    var currLevel: Int = 1
    var filterAdapter: FilterAdapter? = null
    /**
     * Only FilterComposite stores a value here; FilterLeaf ignores addNextLevel.
     */
    var nextLevelComponent: FilterComponent? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        // Width 0 with weight 1 makes sibling columns in a LinearLayout split the width equally.
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        overScrollMode = OVER_SCROLL_NEVER
    }

    abstract fun choose(position: Int, itemData: FilterItemInfo, parent: FilterComponent? = null)

    /**
     * Each call replaces the layout manager and adapter, so any selection held by the previous
     * adapter is dropped; use updateData to refresh data on the current adapter.
     */
    fun setData(dataList: ArrayList<FilterItemInfo>?, hasChildren: Boolean) {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        filterAdapter = FilterAdapter(context, currLevel, hasChildren, dataList)
        adapter = filterAdapter
        filterAdapter?.setNextLevelSelectedIndex(dataList)
        updateData(dataList)
    }

    fun updateData(data: ArrayList<FilterItemInfo>?) {
        // Must follow setData: with no adapter, the !! assertion throws. The adapter's current
        // selectedIndex is passed back with the new data.
        filterAdapter?.setNewData(data, filterAdapter?.selectedIndex!!)
    }

    val dataList: ArrayList<FilterItemInfo>? get() = filterAdapter?.dataList

    abstract fun addNextLevel(child: FilterComponent)

    abstract fun getNextLevel(): FilterComponent?

    abstract fun hasNextLevel(): Boolean

    /**
     * 找到选中过滤项要展示的二级列表
     *
     * @return 如果有选中数据则返回选中数据的子列表，否则直接取第一项的列表数据
     */
    fun findNextLevelSelectedList(dataList: ArrayList<FilterItemInfo>?): ArrayList<FilterItemInfo>? {
        // Returns the valueList of the first selected item, or else the first item's list. For
        // example, with [A, B(selected)] it returns B.valueList. If B.valueList is null, it falls
        // back to A.valueList.
        if (null == dataList || dataList.isEmpty()) return null
        var selectedChild: ArrayList<FilterItemInfo>? = null
        for (v in dataList) {
            if (v.selected) {
                selectedChild = v.valueList
                break
            }
        }
        if (null == selectedChild && dataList[0] != null) {
            selectedChild = dataList[0].valueList
        }
        return selectedChild
    }

    /**
     * 计算过滤子项高度，限制列表最大高度
     */
    protected override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        SystemUtil.init(context)
        val screenHeight = SystemUtil.getScreenHeight()
        // The cap is the screen height minus dip2px(327), and it is applied only when the measured
        // height exceeds it.
        val listHeightMax = screenHeight - UiUtils.dip2px(context, 327f)
        if (measuredHeight > listHeightMax) {
            setMeasuredDimension(widthSpec, listHeightMax)
        }
    }

}
