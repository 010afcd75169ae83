package com.didi.nav.driving.sdk.base.map;

/**
 * 路径规划视野适配回调
 */
public interface BestViewCallback {
    /**
     * 视野适配完成回调
     */
    void onFinish();

    /**
     * 视野适配取消回调
     */
    void onCancel();
}
