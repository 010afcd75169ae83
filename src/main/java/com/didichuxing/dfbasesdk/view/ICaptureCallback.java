package com.didichuxing.dfbasesdk.view;

/**
 * 活体过程回调处理
 */
public interface ICaptureCallback {

    /**
     * 开始判断
     */
    void onDown();

    /**
     * 放开屏幕
     *
     * @param i  返回值
     */
    void onUp(int i);

    /**
     * 用于显示进度
     */
    void onProgress(int count);
}
