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

    private com.didi.map.outer.map.DidiMap.OnPolylineClickListener onPolylineClickListener;

    public void setOnPolylineClickListener(com.didi.map.outer.map.DidiMap.OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }

    // Route id, width, drawn part of the line, erase of the passed part
    private long routeId;
    private int width;
    private float cutLinePercent = 1f;
    private boolean naviRouteLineErase;
    private int[] sectionStarts;
    private int[] sectionColors;

    public PolylineOptions getPolylineOptions() {
        return options;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** The part of the line drawn from its start, 0 to 1 (animated growth). */
    public void setCutLinePercent(float percent, boolean reverse) {
        cutLinePercent = Math.max(0f, Math.min(1f, percent));
    }

    public void setNaviRouteLineErase(boolean erase) {
        naviRouteLineErase = erase;
    }

    /** New points with the first point index and the traffic status of each section. */
    public void setPoints(List<LatLng> points, int[] sectionStarts, int[] sectionColors) {
        setPoints(points);
        this.sectionStarts = sectionStarts;
        this.sectionColors = sectionColors;
    }
}
