/*
 * Last filter column, with no children. A tap records the position as both selectedIndex and
 * currentIndex and redraws. The next-level methods do nothing and report no child.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.util.AttributeSet
import com.sdk.poibase.model.search.FilterItemInfo

class FilterLeaf: FilterComponent {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun choose(position: Int, itemData: FilterItemInfo, parent: FilterComponent?) {
        filterAdapter?.let { adapter ->
            adapter.selectedIndex = position
            adapter.currentIndex = position
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * A leaf never links a child, so the argument is ignored.
     */
    override fun addNextLevel(child: FilterComponent) {
    }

    override fun getNextLevel(): FilterComponent? {
        return null
    }

    override fun hasNextLevel() = false
}
