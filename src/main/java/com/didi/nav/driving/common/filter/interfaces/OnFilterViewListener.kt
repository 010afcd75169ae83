/*
 * Callbacks fired when the filter view container is shown or closed.
 */
package com.didi.nav.driving.common.filter.interfaces

/**
 * 过滤页面容器展示监听器
 */
interface OnFilterViewListener {
    fun onShowFilterView()
    fun onCloseFilterView()
}
