/*
 * Calls closePopViews on the given ToolBarView whenever the clicked view fires.
 */
package com.didi.address.search.widget

import android.view.View

import com.didi.nav.driving.common.filter.widget.ToolBarView

internal class ToolBarCloseListener(private val toolBarView: ToolBarView) : View.OnClickListener {

    override fun onClick(v: View?) {
        toolBarView.closePopViews()
    }
}
