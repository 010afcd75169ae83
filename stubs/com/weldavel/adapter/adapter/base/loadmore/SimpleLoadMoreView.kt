/* Stand-in for the list adapter library's default load-more footer: a progress spinner. */
package com.weldavel.adapter.adapter.base.loadmore

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

class SimpleLoadMoreView : BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View = ProgressBar(parent.context)
}
