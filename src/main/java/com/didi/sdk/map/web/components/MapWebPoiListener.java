/*
 * Callback used to push changed POI detail card data to a listener.
 */
package com.didi.sdk.map.web.components;

import com.didi.sdk.map.web.model.WebPoiInfo;

public interface MapWebPoiListener {
    /**
     * 修改POI详情卡数据
     */
    void onPoiChanged(WebPoiInfo poiInfo, boolean isClear);
}
