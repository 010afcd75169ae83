package com.weldavel.adapter.adapter.base.module

import com.weldavel.adapter.adapter.base.loadmore.BaseLoadMoreView
import com.weldavel.adapter.adapter.base.loadmore.SimpleLoadMoreView

/**
 * 全局配置
 */
object LoadMoreModuleConfig {

    /**
     * 全局配置：BaseLoadMoreModule 加载更多布局
     */
    @JvmStatic
    var defLoadMoreView: BaseLoadMoreView = SimpleLoadMoreView()
}
