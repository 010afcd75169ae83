/*
 * Holds the text colors, background colors and text sizes a tab layout uses for selected and
 * unselected tabs; the list adapter passes it to its header.
 */
package com.didi.nav.driving.sdk.poi.top.model

import androidx.annotation.ColorInt

data class TabStyle(
    @ColorInt //tab选中的字体颜色
    val tabTextSelectedColor: Int,
    @ColorInt //tab未选中的字体颜色
    val tabTextUnselectedColor: Int,
    @ColorInt //tab选中的大背景颜色
    val tabBgSelectedColor: Int,
    @ColorInt //tab未选中的大背景颜色
    val tabBgUnselectedColor: Int,
    //tab选中文字大小，-1为默认
    val tabSelectedTextSizeSp: Float = -1f,
    //tab未选中文字大小，-1为默认
    val tabUnSelectedTextSizeSp: Float = -1f
)
