/* Stand-in for the list adapter library's load-more footer: the view shown at the end of a list that loads more. */
package com.weldavel.adapter.adapter.base.loadmore

import android.view.View
import android.view.ViewGroup

abstract class BaseLoadMoreView {
    abstract fun getRootView(parent: ViewGroup): View
}
