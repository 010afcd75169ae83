package com.didi.nav.sdk.common.assistant;

import com.didi.map.sdk.assistant.action.bean.EndPoiData;

/**
 * Actions the voice assistant can trigger on the self-driving home page.
 */
public interface SelfDrivingCallback {

    /**
     * @param poiData 终点数据
     */
    boolean showEndPoiCard(EndPoiData.BaseInfo poiData);

    /**
     * @param poiData 终点数据
     */
    boolean startNavi(EndPoiData.BaseInfo poiData);


    /**
     * 按关键词进入sug搜索
     */
    boolean gotoSearchOnSug(String keyWords, SugPageCallBack callback);

    /**
     * 允许 or 关闭路况条
     */
    int setTrafficEnabled(boolean bool);

}
