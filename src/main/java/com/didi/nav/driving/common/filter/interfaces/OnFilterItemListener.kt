/*
 * Callbacks for a filter row: a click at a list position, and a selection reported by index, each
 * with the row's data.
 */
package com.didi.nav.driving.common.filter.interfaces

import com.sdk.poibase.model.search.FilterItemInfo

interface OnFilterItemListener {
    fun onItemClick(position: Int, itemData: FilterItemInfo)

    fun onSelected(selectedIndex: Int, itemData: FilterItemInfo)
}
