/*
 * Holds a row of FilterSortView buttons, one for each non-null FilterItemInfo, each tagged with
 * the item's paramName. A click toggles that button's popup, and before opening it closes every
 * other button's popup, so clicks leave at most one open. The other methods find buttons by child
 * index or by tag and pass the call on to them. Each of them casts every child to FilterSortView,
 * so a child of any other type throws ClassCastException.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener
import com.didi.nav.driving.common.filter.interfaces.OnFilterViewListener
import com.sdk.poibase.model.search.FilterItemInfo

//筛选条按钮的父布局
class ToolBarView : LinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
    }

    /**
     * Buttons are appended and existing children are not removed, so a second call adds another
     * full set.
     */
    fun setToolBarData(
        barList: ArrayList<FilterItemInfo>? = null,
        onFilterSelectedListener: OnFilterSelectedListener,
        onFilterView: OnFilterViewListener
    ) {
        barList?.forEachIndexed{ i, info->
            if (info != null) {
                val chooseView = FilterSortView(context)
                // The tag is the key that restoreData and resetLastSelectedState match against.
                chooseView.tag = info.paramName
                chooseView.setData(info)
                chooseView.setOnClickListener {
                    if (chooseView.isOpened()) {
                        chooseView.close()
                    } else {
                        //要先关闭其他已展开的
                        closePopViews(i)
                        //展开对应树
                        chooseView.showPopView(
                            onFilterView,
                            info,
                            info.paramName,
                            info.maxLevel,
                            info.name,
                            onFilterSelectedListener
                        )
                    }
                }
                addView(chooseView)
            }
        }
    }

    /**
     * The default -1 matches no child index, so every popup is closed.
     */
    fun closePopViews(position: Int = -1) {
        if (childCount <= 0) return
        for (i in 0 until childCount) {
            if (position != i) {
                val chooseView = getChildAt(i) as FilterSortView
                chooseView.close()
            }
        }
    }

    fun restoreData(paramName: String) {
        if (childCount <= 0) return
        for (i in 0 until childCount) {
            val chooseView = getChildAt(i) as FilterSortView
            // Only the first child whose tag equals paramName is restored, and the loop stops
            // there.
            if (chooseView.tag == paramName) {
                chooseView.restorePopView()
                break
            }
        }
    }

    fun resetLastSelectedState(paramName: String) {
        if (childCount <= 0) return
        for (i in 0 until childCount) {
            val chooseView = getChildAt(i) as FilterSortView
            // Like restoreData, this stops at the first child with a matching tag.
            if (chooseView.tag == paramName) {
                chooseView.resetLastSelectedState()
                break
            }
        }
    }

    fun isShowFilterView(): Boolean {
        for (i in 0 until childCount) {
            // Returns true as soon as any button reports an open popup.
            if ((getChildAt(i) as FilterSortView).isOpened()) return true
        }
        return false
    }

    fun setItemClickable(isClickable: Boolean) {
        if (childCount <= 0) return
        for (i in 0 until childCount) {
            val chooseView = getChildAt(i) as FilterSortView
            // Only changes whether the buttons respond to clicks; a popup that is already open
            // stays open.
            chooseView.isClickable = isClickable
        }
    }
}
