/*
 * Stand-in for the map SDK's collision group: the collision markers it holds are placed on the
 * DidiMap stand-in; removing the group removes them.
 */
package com.didi.map.outer.model;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollisionGroup extends MapElement {
    private final Collection<IMapElement> mapElements;
    private final List<CollisionMarker> markers = new CopyOnWriteArrayList<>();
    private final List<LatLng> route = new ArrayList<>();
    private Rect padding;
    private int nextId;

    public CollisionGroup(String id, CollisionGroupOption option, Collection<IMapElement> mapElements) {
        super(id, mapElements);
        this.mapElements = mapElements;
        this.padding = option.getScreenPadding();
    }

    public CollisionMarker addCollisionOverlay(CollisionMarkerOption option) {
        CollisionMarker marker = new CollisionMarker(getId() + "-" + (nextId++), option, mapElements);
        markers.add(marker);
        mapElements.add(marker);
        return marker;
    }

    public List<CollisionMarker> getMarkers() {
        List<CollisionMarker> live = new ArrayList<>();
        for (CollisionMarker marker : markers) {
            if (!marker.isRemoved()) {
                live.add(marker);
            }
        }
        return live;
    }

    public void addRoute4Collision(List<LatLng> points) {
        route.addAll(points);
    }

    public void clearRoute4Collision() {
        route.clear();
    }

    public void setPadding(Rect padding) {
        this.padding = padding;
    }

    public Rect getPadding() {
        return padding;
    }

    @Override
    public void remove() {
        for (CollisionMarker marker : markers) {
            marker.remove();
        }
        markers.clear();
        super.remove();
    }
}
