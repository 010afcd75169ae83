/*
 * Base popup for the filter panels: full width, content height, transparent background, not
 * focusable, and not dismissed by outside touches. isOpened is a plain flag that closePop clears
 * before dismissing. Subclasses use deepCopy to give adapters clones instead of the caller's
 * items.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import android.widget.PopupWindow
import com.sdk.poibase.model.search.FilterItemInfo

open class FilterPop(context: Context) : PopupWindow(context) {

    var isOpened = false

    init {
        isOutsideTouchable = false
        isFocusable = false //不消费外部touch事件
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Null or empty input returns null, not an empty list.
     */
    fun deepCopy(dataList: ArrayList<FilterItemInfo>?): ArrayList<FilterItemInfo>? {
        if (dataList.isNullOrEmpty()) {
            return null
        }
        val tmp = ArrayList<FilterItemInfo>()
        dataList.forEach { filterItemInfo -> tmp.add(filterItemInfo.clone())}
        return tmp
    }

    fun closePop() {
        isOpened = false
        dismiss()
    }
}
