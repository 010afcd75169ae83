package com.didi.nav.driving.sdk.base.map;

import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.VioParkContent;

/**
 * Map 的点击事件监听器,而不是 Element 的
 */
public interface OnMapClickListener {
    /**
     * 点击 Marker 的事件
     *
     * @param lat       点击点的纬度
     * @param lng       点击点的经度
     * @param extendTag 点击的某个 ExtendIcon TAG
     */
    void onMapElementClick(double lat, double lng, String extendTag);

    /**
     * 地图本身被点击的事件
     *
     * @param lat      点击点的纬度
     * @param lng      点击点的经度
     */
    void onMapClick(double lat, double lng);

    /**
     * 停车位被点击事件
     * @param content  停车位信息
     */
    default void onVioParkClick(VioParkContent content) {

    }

    /**
     * 交通事件图标被点击
     * @param mapTrafficIcon 交通事件
     */
    default void onTrafficIconClick(MapTrafficIcon mapTrafficIcon) {

    }

}
