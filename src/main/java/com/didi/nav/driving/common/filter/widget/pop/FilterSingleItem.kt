/*
 * A row for single-choice or hierarchical filter lists, inflated from a layout that holds a title
 * and a right-side icon. setData picks one of two looks. A leaf row shows a check icon when
 * selected and sizes itself by level and position. A row with a next level uses the parent text
 * colour, a selector background, a 42dp height, and an arrow when it has children. isSelected
 * drives the colour and background selectors.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.util.UiUtils
import com.sdk.poibase.model.search.FilterItemInfo

/**
 * 单选&层级 Item
 */
class FilterSingleItem : FrameLayout {
    /**
     * Each constructor inflates the layout into this FrameLayout, which lets findViewById in the
     * setters find tv_title and iv_right.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor (context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor (context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.address_search_filter_single_item, this)
    }

    fun setData(itemData: FilterItemInfo?, hasNextLevel: Boolean, currLevel: Int, position: Int, itemCount: Int, isHasSelected: Boolean) {
        if (itemData == null) {
            return
        }

        setTitle(itemData.name)
        // The isHasSelected argument, not any field of itemData, decides the selected state and
        // whether the check icon shows.
        this.isSelected = isHasSelected
        if (!hasNextLevel) {
            setFilterLeafRightIcon(isHasSelected)
            setItemLayoutParams(currLevel, position, itemCount)
            // A leaf row empties the item's own valueList, so the FilterItemInfo passed in loses
            // any children it held.
            if (!itemData.valueList.isNullOrEmpty()) {
                itemData.valueList.clear()
            }
        } else {
            setFilterComponentRightIcon(itemData)
            findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColorStateList(context, R.color.address_search_filter_label_parent_text_selector))
            background = ContextCompat.getDrawable(context, R.drawable.address_search_filter_item_selector)
            // Parent rows are 42dp tall with no margins, whatever their level or position.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, HEIGHT_MULTIPLE))
        }
    }

    /**
     * 设置标题
     */
    private fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).apply {
            text = title
        }
    }

    /**
     * 设置层级右侧的图标
     */
    private fun setFilterComponentRightIcon(itemData: FilterItemInfo) {
        findViewById<ImageView>(R.id.iv_right).apply {
            // The arrow shows only when the item has children; its 10dp size and right margin are
            // set only in that branch.
            visibility = if (itemData.valueList.isNullOrEmpty()) View.GONE else {
                background = ContextCompat.getDrawable(context, R.drawable.address_search_next_level);
                layoutParams = LinearLayout.LayoutParams(UiUtils.dip2px(context, 10f), UiUtils.dip2px(context, 10f)).apply {
                    rightMargin = UiUtils.dip2px(context, 10f)
                }
                View.VISIBLE
            }
        }
    }

    /**
     * 设置单选类型右侧的图标
     */
    private fun setFilterLeafRightIcon(isHasSelected: Boolean) {
        findViewById<ImageView>(R.id.iv_right).apply {
            // The check icon is 12 by 8.5dp with a 20dp right margin, and is hidden when the row
            // is not selected.
            visibility = if (isHasSelected) {
                background = ContextCompat.getDrawable(context, R.drawable.address_search_filter_item_seleted);
                layoutParams = LinearLayout.LayoutParams(UiUtils.dip2px(context, 12f), UiUtils.dip2px(context, 8.5f)).apply {
                    rightMargin = UiUtils.dip2px(context, 20f)
                }
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * 设置item的大小
     */
    private fun setItemLayoutParams(currLevel: Int, position: Int, itemCount: Int) {
        // In a one-level list of three rows, each row is 46dp, row 0 gets a 3dp top margin, row 2
        // gets a 3dp bottom margin and row 1 gets none. A single-row list gets both margins. At
        // any other level, rows are 42dp with no margins.
        val height = if (currLevel == LEVEL_ONLY_ONE) HEIGHT_ONLY_ONE else HEIGHT_MULTIPLE
        val layoutParam = LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, height))

        if (currLevel == LEVEL_ONLY_ONE) {
            val offset = UiUtils.dip2px(context, 3f)
            if (position == 0) {
                layoutParam.topMargin = offset
            } else {
                layoutParam.topMargin = 0
            }

            if (position == itemCount - 1) {
                layoutParam.bottomMargin = offset
            } else {
                layoutParam.bottomMargin = 0
            }
        }else {
            layoutParam.topMargin = 0
            layoutParam.bottomMargin = 0
        }

        layoutParams = layoutParam
    }

    companion object {
        private const val LEVEL_ONLY_ONE = 1//层级数 1
        private const val HEIGHT_ONLY_ONE = 46f//层级为1的时候item高度为46dp
        private const val HEIGHT_MULTIPLE = 42f//层级不为1的时候item的高度为42dp
    }

}
