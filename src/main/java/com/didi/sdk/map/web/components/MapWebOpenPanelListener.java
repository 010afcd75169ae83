package com.didi.sdk.map.web.components;

import com.didi.sdk.map.web.model.NativePageInfo;

/**
 * 打开h5页面监听
 *
 */
public interface MapWebOpenPanelListener {

    /**
     * 打开h5页面
     *
     * @param nativePageInfo 页面信息
     */
    void openH5Page(NativePageInfo nativePageInfo);
}
