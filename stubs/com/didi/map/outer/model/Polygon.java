/*
 * Stand-in for the map SDK's area on the map, kept as state.
 */
package com.didi.map.outer.model;

import java.util.Collection;
import java.util.List;

public class Polygon extends MapElement {
    private final PolygonOptions options;

    public Polygon(String id, PolygonOptions options, Collection<? extends IMapElement> owner) {
        super(id, owner);
        this.options = options;
    }

    public PolygonOptions getOptions() {
        return options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}
