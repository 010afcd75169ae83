/*
 * Closes the toolbar's pop-up views whenever a touch reaches the view this listener is set on.
 */
package com.didi.nav.driving.sdk.poi.search.view

import android.view.MotionEvent
import android.view.View
import com.didi.nav.driving.common.filter.widget.ToolBarView

/**
 * Description: 触摸时收起筛选栏弹窗的监听器
 */
internal class ToolBarTouchListener(private val toolBarView: ToolBarView) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        //收起弹窗并消费该事件
        toolBarView.closePopViews()
        // Returning true also keeps the view's own onTouchEvent from running.
        return true
    }
}
