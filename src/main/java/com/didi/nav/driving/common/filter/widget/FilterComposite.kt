/*
 * Filter column that has a child column. A tap highlights the row and refills the linked
 * next-level column's adapter with the tapped item's valueList. The next level's own selection for
 * that parent row is restored from its adapter.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.util.AttributeSet
import com.sdk.poibase.model.search.FilterItemInfo

class FilterComposite : FilterComponent {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun choose(position: Int, selectedData: FilterItemInfo, parent: FilterComponent?) {
        val dataList = this.dataList
        if (null == dataList || dataList.isEmpty()) return
        // An empty list, an out-of-range position or a null entry makes the tap a no-op, with no
        // highlight change.
        if (position < 0 || position >= dataList.size || dataList[position] == null) return
        filterAdapter?.currentIndex = position
        filterAdapter?.notifyDataSetChanged()

        // Runs only when a next level is linked and has had setData; otherwise only this column's
        // highlight changes.
        getNextLevel()?.filterAdapter?.let { nextLevelAdapter ->
            val nextLevel: ArrayList<FilterItemInfo>? = dataList[position].valueList
            nextLevelAdapter.setNextLevelSelectedIndex(nextLevel)
            val childrenSelectedArray = nextLevelAdapter.childrenSelectedArray
            // Tapping row 2 gives the child dataList[2].valueList, with the childrenSelectedArray
            // entry at 2 as its selection; if that array is null, the child keeps its old data.
            childrenSelectedArray?.let { nextLevelAdapter.setNewData(nextLevel, it.get(position)) }
        }

    }

    override fun addNextLevel(child: FilterComponent) {
        // Holds a single child; a second call replaces the first.
        nextLevelComponent = child
    }

    override fun getNextLevel() = nextLevelComponent

    override fun hasNextLevel() = nextLevelComponent != null
}
