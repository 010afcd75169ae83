package com.didi.nav.driving.sdk.base.map;

/**
 * Receives the IMap once the map can be used.
 */
public interface OnMapReadyCallback {

    /**
     * 地图准备就绪
     * @param iMap  地图对象
     */
    void onMapReady(IMap iMap);
}
