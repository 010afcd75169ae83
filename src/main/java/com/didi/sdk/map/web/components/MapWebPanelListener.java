package com.didi.sdk.map.web.components;

import com.didi.sdk.map.web.model.VelocityInfo;

/**
 * 导航 WebPanel 相关事件监听
 *
 */
public interface MapWebPanelListener {

    /**
     * WebView 初始化完成
     */
    void onPageInit();

    /**
     * 上滑动画开始
     */
    void onPanelSlideAnimationStart();

    /**
     * 上滑动画结束
     */
    void onPanelSlideAnimationStop();

    /**
     * 上滑过程中
     *
     * @param slideOffset 上滑偏移
     */
    void onPanelSliding(float slideOffset);

    /**
     * 上滑静止状态
     */
    void onPanelSlideStable();

    /**
     * 上滑开始
     *
     * @param velocityInfo 状态信息
     */
    void onPanelSlideStart(VelocityInfo velocityInfo);

    /**
     * 上滑结束
     *
     * @param velocityInfo 状态信息
     */
    void onPanelSlideStop(VelocityInfo velocityInfo);

    /**
     * 底部操作区展示和消失
     *
     * @param barVisible 底部操作区是否可见
     * @param actionVisible 底部操作区按钮是否可见
     * @param actionEnable 底部操作区按钮是否可点
     */
    default void onPanelBottomActionBarChanged(boolean barVisible, boolean actionVisible, boolean actionEnable) { }

    /**
     * 布局更新
     */
    default void onPanelLayoutChanged() {

    }

    /**
     * 加载失败重试
     */
    default void onPanelRetry() {

    }

    /**
     * 加载失败回调
     */
    default void onPanelLoadError(int errorCode, String message) {

    }
}
