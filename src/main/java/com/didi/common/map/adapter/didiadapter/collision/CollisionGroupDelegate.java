/*
 * Adapts the map-neutral collision-group interface onto a wrapped underlying CollisionGroup,
 * converting common-model options and coordinates through Converter before passing them on. Each
 * overlay added through it comes back as a common CollisionMarker backed by a
 * CollisionMarkerDelegate around the underlying marker.
 */
package com.didi.common.map.adapter.didiadapter.collision;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.common.map.model.collision.ICollisionGroupDelegate;
import com.didi.map.outer.model.CollisionGroup;

import java.util.List;

public class CollisionGroupDelegate implements ICollisionGroupDelegate {
    private CollisionGroup collisionGroup;

    public CollisionGroupDelegate(CollisionGroup overlay) {
        this.collisionGroup = overlay;
    }

    @Override
    public CollisionMarker addCollisionOverlay(CollisionMarkerOption collisionMarkerOption) {
        // A null option returns null without touching the group; otherwise the converted option
        // creates the underlying marker, which is then wrapped.
        if (collisionMarkerOption != null) {
            com.didi.map.outer.model.CollisionMarker marker = collisionGroup.addCollisionOverlay(Converter.convertToCollisionMarkerOption(collisionMarkerOption));
            CollisionMarker collisionMarker = new CollisionMarker(new CollisionMarkerDelegate(marker));
            // The returned marker keeps the caller's original common-model option, not the
            // converted one.
            collisionMarker.setOptions(collisionMarkerOption);
            return collisionMarker;
        }
        return null;
    }

    @Override
    public void addRoute4Collision(List<LatLng> pts) {
        // Route points are converted to the underlying LatLng list; with no wrapped group the call
        // does nothing.
        if (collisionGroup != null) {
            collisionGroup.addRoute4Collision(Converter.convertToDidiLatLngs(pts));
        }
    }

    @Override
    public void clearRoute4Collision() {
        if (collisionGroup != null) {
            collisionGroup.clearRoute4Collision();
        }
    }

    @Override
    public void remove() {
        if (collisionGroup != null) {
            collisionGroup.remove();
        }
    }

}
