/*
 * Stand-in for the map SDK: told when the map of a MapView can be used.
 */
package com.didi.map.outer.map;

public interface OnMapReadyCallback {
    /**
     * MapView calls this once for each getMapAsync call, passing its single DidiMap.
     */
    void onMapReady(DidiMap map);
}
