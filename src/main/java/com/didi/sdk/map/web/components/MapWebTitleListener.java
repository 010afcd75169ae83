package com.didi.sdk.map.web.components;

/**
 * H5标准通用标题栏的事件监听
 */
public interface MapWebTitleListener {
    /**
     * 关闭（X）按钮事件
     * @return 返回是否已处理
     */
    default boolean onTitleClose() {
        // Returning false leaves the close event to the default handling; override and return true
        // to consume it.
        return false;
    }

    /**
     * 返回（<）按钮事件
     * @param tag 返回时标识记录
     * @return 返回是否已处理
     */
    default boolean onTitleBack(int tag) {
        return false;
    }

    /**
     * 操作按钮事件
     * @return 返回是否已处理
     */
    default boolean onTitleAction() {
        return false;
    }

    /**
     * 标题栏双击事件
     * @return 返回是否已处理
     */
    default boolean onTitleDoubleTap() {
        return false;
    }
}
