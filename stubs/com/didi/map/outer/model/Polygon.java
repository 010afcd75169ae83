/*
 * Stand-in for the map SDK's area on the map, kept as state.
 */
package com.didi.map.outer.model;

import java.util.Collection;
import java.util.List;

public class Polygon extends MapElement {
    private PolygonOptions options;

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

    public void setOptions(PolygonOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public void setPoints(List<LatLng> points) {
        options.setPoints(points);
    }

    /**
     * These setters only edit the kept options in this stub; in the map SDK they restyle the drawn
     * area.
     */
    public void setFillColor(int color) {
        options.fillColor(color);
    }

    public void setStrokeColor(int color) {
        options.strokeColor(color);
    }

    public void setStrokeWidth(float width) {
        options.strokeWidth(width);
    }
}
