/*
 * Stand-in for the v2 map engine's map manager: its map control over the map stand-in's traffic
 * event data.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import com.didi.map.alpha.maps.internal.IMapControlDelegate;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.map.DidiMap;

import java.util.List;

public class MapManagerDelegate implements IMapControlDelegate {
    /**
     * Every call except hideTrafficEventExcludeClosure goes straight to this map.
     */
    private final DidiMap didiMap;

    public MapManagerDelegate(DidiMap didiMap) {
        this.didiMap = didiMap;
    }

    @Override
    public void setTrafficEventData(byte[] data) {
        // The bytes go on unread and unchecked.
        didiMap.setTrafficEventData(data);
    }

    @Override
    public List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo() {
        return didiMap.getTrafficEventRoutePointInfo();
    }

    @Override
    public void hideTrafficEventExcludeClosure(boolean hide) {
        // the map stand-in draws no traffic events of its own, so there is nothing to hide
    }

    @Override
    public void clearTrafficEventData() {
        didiMap.clearTrafficEventData();
    }
}
