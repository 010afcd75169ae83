/*
 * Stand-in for the map SDK's line on the map, kept as state.
 */
package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Polyline extends MapElement {
    private final PolylineOptions options;
    private List<LatLng> points;

    public Polyline(String id, PolylineOptions options, Collection<? extends IMapElement> owner) {
        super(id, owner);
        this.options = options;
        this.points = new ArrayList<>(options.getPoints());
        setZIndex(options.getZIndex());
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    // part: drive6
    private com.didi.map.outer.map.DidiMap.OnPolylineClickListener onPolylineClickListener;

    public void setOnPolylineClickListener(com.didi.map.outer.map.DidiMap.OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }
    // end part: drive6
}
