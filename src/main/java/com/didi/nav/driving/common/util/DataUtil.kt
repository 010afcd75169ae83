/*
 * Copies filter items: a list by cloning each element, or one item by copying its fields into a
 * new FilterItemInfo and cloning its children.
 */
package com.didi.nav.driving.common.util

import com.sdk.poibase.model.search.FilterItemInfo

internal object DataUtil {

    fun copyFilterList(dataList: ArrayList<FilterItemInfo>?): ArrayList<FilterItemInfo>? {
        // Null and empty input both give null, not an empty list.
        if (dataList.isNullOrEmpty()) {
            return null
        }
        val result = ArrayList<FilterItemInfo>()
        dataList.forEach {
             result.add(it.clone())
        }
        return result
    }

    fun copyFilterItemInfo(filterItemInfo: FilterItemInfo): FilterItemInfo {
        val info = FilterItemInfo()
        with(info) {
            name = filterItemInfo.name
            extend = filterItemInfo.extend
            selected = filterItemInfo.selected
            showAble = filterItemInfo.showAble
            paramName = filterItemInfo.paramName
            maxLevel = filterItemInfo.maxLevel
            multiChoice = filterItemInfo.multiChoice
        }
        // A null or empty child list is skipped, so the copy keeps the valueList a fresh
        // FilterItemInfo starts with.
        if (!filterItemInfo.valueList.isNullOrEmpty()) {
            val result = ArrayList<FilterItemInfo>()
            filterItemInfo.valueList.forEach {
                result.add(it.clone())
            }
            info.valueList = result
        }
        return info
    }
}
