/*
 * Shared constants for the POI search list (list height floor, traffic line modes, request types
 * and marker refer sources) plus stateless helpers that turn nullable search response fields into
 * plain values. Most helpers map null or empty input to a fixed default, such as an empty string,
 * 0.0, 0 or the no-toolbar code, so callers can pass response fields straight through. The toolbar
 * codes are private and reach callers only as the Int that getToolBarType returns.
 */
package com.didi.nav.driving.sdk.poi.search

import com.google.gson.Gson
import com.sdk.poibase.model.recsug.OptionalBar
import com.sdk.poibase.model.search.FilterItemInfo

object PoiSearchConstant {

    /**
     * 搜索列表高度下限
     */
    const val MIN_HEIGHT = 170f

    /**
     * 交通拥堵开关默认显示
     */
    const val TRAFFIC_LINE_DEFAULT = 1

    /**
     * 交通拥堵开关长按显示
     */
    const val TRAFFIC_LINE_LIGHT = 2

    /**
     * 刷新列表
     */
    const val REQUEST_TYPE_REFRESH = 1

    /**
     * 加载更多(滑动到底部)
     */
    const val REQUEST_TYPE_LOAD_MORE = 2

    /**
     * 加载更多(点击工具栏筛选器)
     */
    const val REQUEST_TYPE_TOOL_BAR_FILTER = 3

    /**
     * 加载失败
     */
    const val REQUEST_TYPE_FAILED_LOAD = 4

    /**
     * marker找refer
     * 默认来原
     */
    const val MARKER_REFER_MAP_CLICK = 1

    /**
     * marker找refer
     * 长按地图
     */
    const val MARKER_REFER_LONG_CLICK = 2

    /**
     * marker找refer
     * L1列表点击
     */
    const val MARKER_REFER_RESULT_CLICK = 3


    /**
     * 未知查询类型
     */
    const val QUERY_TYPE_UNKOWN = 0

    /**
     * 无工具栏
     */
    private const val NO_TOOL_BAR = 0

    /**
     * 具备筛选器
     */
    private const val ONLY_FILTER = 1

    /**
     * 具备brand
     */
    private const val ONLY_LABEL = 2

    /**
     * 具备筛选器和brand
     */
    private const val FILTER_AND_LABEL = 3

    /**
     * Whitespace-only text counts as blank, so "  " also becomes ""; any other text is returned
     * unchanged.
     */
    fun getString(traceId: String?): String {
        return if (traceId.isNullOrBlank()) {
            ""
        } else {
            traceId
        }
    }

    /**
     * 检测double值
     */
    fun getDoubleValue(value: Double?): Double {
        // Null becomes 0.0; a present value is returned as is.
        return if (value != null) {
            value.toDouble()
        } else {
            0.0
        }
    }

    /**
     * 检测查询类型
     */
    fun getQueryType(queryType: Int?): Int {
        // Null becomes 0, the same value as QUERY_TYPE_UNKOWN.
        return if (queryType != null) {
            queryType.toInt()
        } else {
            0
        }
    }

    /**
     * 获取筛选类型（筛选器、品牌）
     */
    fun getToolBarType(toolBarList: ArrayList<FilterItemInfo>?, brandList: FilterItemInfo?): Int {

        // The three checks below have mutually exclusive conditions, so at most one applies, and
        // an empty toolbar list counts the same as null. Examples: empty list with a brand gives
        // ONLY_LABEL (2), a non-empty list with a brand gives FILTER_AND_LABEL (3), and both
        // missing keeps NO_TOOL_BAR (0).
        var toolBarType = NO_TOOL_BAR
        if ((toolBarList == null || toolBarList.isEmpty()) && null != brandList) {
            toolBarType = ONLY_LABEL
        }

        if ((null != toolBarList && toolBarList.isNotEmpty()) && null == brandList) {
            toolBarType = ONLY_FILTER
        }

        if (null != toolBarList && toolBarList.isNotEmpty() && null != brandList) {
            toolBarType = FILTER_AND_LABEL
        }

        return toolBarType
    }

    /**
     * 次级poi名称
     */
    fun getSubPoiLabel(poiTagSelect: ArrayList<OptionalBar>?): String {
        if (poiTagSelect.isNullOrEmpty()) {
            return ""
        }
        // Only the first tag's name is used; a null first entry also yields "".
        return poiTagSelect[0]?.name ?: ""
    }


    /**
     * 获取品牌值
     */
    fun getBrandSelectedValue(brandList: FilterItemInfo?): String {
        // Collects the names of selected entries in list order and serializes them as a JSON
        // array, for example ["A","B"]; if nothing is selected, or brandList or its valueList is
        // null, the result is "" rather than "[]".
        val labelList = arrayListOf<String>()
        brandList?.valueList?.forEach {
            if (it.selected) {
                labelList.add(it.name)
            }
        }
        return if (labelList.isNotEmpty()) Gson().toJson(labelList) else ""

    }

    /**
     * 门址页列表
     */
    fun getSearchListType(searchMode: Int): Int {
        // Maps 1 to 3 and 3 to 2, and every other mode, including 2 and 0, to 1.
        when (searchMode) {
            1 -> return 3 //推荐
            3 -> return 2  //精准
            else -> return 1 //模糊
        }
    }
}
