package com.didi.nav.driving.sdk.base.map;

/**
 * Reports only long presses on the map itself, given as a latitude and longitude.
 */
public interface OnMapLongClickListener {
    /**
     * 地图本身被长按点击的事件
     *
     * @param lat      点击点的纬度
     * @param lng      点击点的经度
     */
    void onMapLongClick(double lat, double lng);
}
