/*
 * Stand-in for the map SDK's tapped base-map annotation (a labelled place of the map data).
 */
package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

public class MapAnnotation {
    private final long poiId;
    private final LatLng position;

    public MapAnnotation(long poiId, LatLng position) {
        this.poiId = poiId;
        this.position = position;
    }

    public long getPoiId() {
        return poiId;
    }

    public LatLng getPosition() {
        return position;
    }
}
