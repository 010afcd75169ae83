/*
 * Row of selectable TextView labels for one label-type filter group, tagged with the group's
 * paramName. Each tap saves the group's list into lastLabelList before changing anything. In
 * single-choice mode it then clears the other labels, toggles the tapped one and reports the whole
 * list to the listener. restoreLabels writes that saved state back onto the views and their items.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener
import com.didi.nav.driving.common.util.DataUtil
import com.didi.nav.driving.common.util.UiUtils
import com.sdk.poibase.model.search.FilterItemInfo

class FilterLabelContainer : LinearLayout {
    /**
     * Until the first tap this is the same list object as labelInfo.valueList; each tap replaces
     * it with the copyFilterList result taken before the toggle.
     */
    private var lastLabelList: ArrayList<FilterItemInfo> = arrayListOf()

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {

    }

    /**
     * 设置标签数据
     *
     * @param labelInfo                标签类过滤数据，不同标签使用数据列表中的 paramName 来区分
     * @param onFilterSelectedListener 标签选中状态改变监听器
     */
    fun setData(labelInfo: FilterItemInfo?, onFilterSelectedListener: OnFilterSelectedListener) {
        // restoreLabels compares against this tag so it only acts on its own group.
        tag = labelInfo?.paramName
        labelInfo?.valueList?.let { lastLabelList = it }
        // Null entries are skipped, but the original index is still passed, so margins follow list
        // positions.
        labelInfo?.valueList?.forEachIndexed { index, filterItemInfo ->
            filterItemInfo?.let {
                createLabelView(it, index, labelInfo, onFilterSelectedListener)
            }
        }
    }

    private fun createLabelView(
        filterItemInfo: FilterItemInfo,
        position: Int,
        labelInfo: FilterItemInfo,
        listener: OnFilterSelectedListener
    ) {
        val labelList: ArrayList<FilterItemInfo>? = labelInfo.valueList
        val labelView = LayoutInflater.from(context).inflate(R.layout.address_search_filter_label_view, null) as TextView
        val labelLp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiUtils.dip2px(context, 30f))
        // The first label gets 20dp on the left, the last 20dp on the right, and the others a 6dp
        // gap; a one-item list gets 20dp on both sides.
        if (position == 0) {
            labelLp.leftMargin = UiUtils.dip2px(context, 20f)
        }
        if (position == labelList!!.size - 1) {
            labelLp.rightMargin = UiUtils.dip2px(context, 20f)
        } else {
            labelLp.rightMargin = UiUtils.dip2px(context, 6f)
        }
        labelLp.bottomMargin = UiUtils.dip2px(context, 7f)
        labelLp.topMargin = UiUtils.dip2px(context, 7f)
        labelView.layoutParams = labelLp
        labelView.text = filterItemInfo.name
        labelView.isSelected = filterItemInfo.selected
        // The item is kept on the view so restoreLabels can write the restored flag back to the
        // data.
        labelView.tag = filterItemInfo
        labelView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // The snapshot is taken before the toggle, so restoring returns to the state
                // before this tap; a null copy keeps the previous snapshot.
                val lastList = DataUtil.copyFilterList(labelInfo.valueList)
                lastList?.let {
                    lastLabelList = lastList
                }
                // The new state is computed before the reset, because the reset also clears this
                // item. In single-choice mode, tapping the selected label leaves nothing selected.
                val select = !filterItemInfo.selected
                // A multiChoice of 0 is treated as single choice; any other value lets labels
                // toggle independently.
                if (labelInfo.multiChoice == 0) {
                    resetOtherViews(labelInfo.valueList)
                }
                filterItemInfo.selected = select
                labelView.isSelected = filterItemInfo.selected
                // The listener receives the full list with selected and unselected items, not just
                // the selected ones.
                listener.onMultipleSelected(labelInfo.paramName, labelList, labelView.text?.toString())
            }
        })
        addView(labelView)
    }

    /**
     * 重置其余标签项为未选中状态
     */
    private fun resetOtherViews(labelList: ArrayList<FilterItemInfo>) {
        // Every selected item is cleared, and its view is found by matching the list index to the
        // child index.
        labelList.forEachIndexed { index, filterItemInfo ->
            if (filterItemInfo.selected) {
                filterItemInfo.selected = false
                val view = getChildAt(index)
                view?.let {
                    it.isSelected = false
                }
            }
        }
    }

    /**
     * 恢复上次选中的标签
     *
     * @param paramName 标签类型标记
     */
    fun restoreLabels(paramName: String) {
        // Nothing is restored when there are no children, the tag is for another group, or no
        // snapshot exists.
        if (childCount <= 0) return
        val isSameGroup = paramName == tag
        if (!isSameGroup) return
        if (lastLabelList.isEmpty()) return
        val size = lastLabelList.size
        for (i in 0 until childCount) {
            val labelView = getChildAt(i) as TextView
            // Children beyond the snapshot's size are left unchanged.
            if (i < 0 || size <= i) continue
            // Both the view and the item behind it are updated, so the UI and the data agree.
            labelView.isSelected = lastLabelList[i].selected
            (labelView.tag as FilterItemInfo).selected = lastLabelList[i].selected
        }
    }
}
