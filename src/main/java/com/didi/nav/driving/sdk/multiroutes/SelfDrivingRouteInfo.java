package com.didi.nav.driving.sdk.multiroutes;

import com.didi.map.outer.model.LatLng;

/**
 * 导航路线 数据
 */
public class SelfDrivingRouteInfo {
    /**
     * UI selection flag that the card adapter sets when an item is tapped; it is not part of the
     * route data itself.
     */
    public boolean selected;

    //路线 ID
    public String routeID;
    //顺序（0.主路线）
    public int index;
    //标题，用于展示.如：A车 小市
    public String title;
    //预估用时，带有单位：如：15分钟
    public String time;
    //距离，带有单位 如：68.5公里
    public String distance;
    //红绿灯数目
    public int lightCount;
    //收费金额，展示用。
    public String tollMoney;
    //最近一次收费位置
    public LatLng tollPosition;
}
