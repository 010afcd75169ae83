package com.didi.nav.driving.common.filter.interfaces

import com.sdk.poibase.model.search.FilterItemInfo

/**
 * Receives a filter choice keyed by paramName, either as one item or as the whole list of a label
 * group.
 */
interface OnFilterSelectedListener {
    /**
     * 单选
     *
     * @param paramName 过滤项标记
     * @param itemData  选中数据
     */
    fun onSingleSelected(paramName: String, itemData: FilterItemInfo)

    /**
     * 多选
     *
     * @param paramName        过滤项标记
     * @param dataList         选中数据列表
     * @param displayLabelText 标签描述
     */
    fun onMultipleSelected(paramName: String, dataList: ArrayList<FilterItemInfo>, displayLabelText: String? = "")
}
