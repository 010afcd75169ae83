package com.didi.nav.driving.sdk.base;

import java.util.Map;

/**
 * 页面停留时长能力
 * 需要统计页面停留时长的页面请实现该接口 ，并且不要重写 Fragment 的 onHiddenChanged (boolean hidden) 方法
 */
public interface IPageTimeAbility {
    /**
     * 当前页面ID
     */
    String getPageId();

    /**
     * 此页面进入之前的页面ID
     */
    String getReferPageId();


    /**
     * Null by default, meaning no extra parameters are attached when the page exits.
     */
    default Map<String, Object> getPageExitOmegaParams() {
        return null;
    }


    /**
     * True by default. Override to return false to skip reporting for this page.
     */
    default boolean isReportOmega() {
        return true;
    }

}
