/*
 * Stand-in for the common map SDK's collision group delegate: a vendor's group of markers that
 * avoid each other (and the routes added to it).
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.model.LatLng;

import java.util.List;

public interface ICollisionGroupDelegate {
    CollisionMarker addCollisionOverlay(CollisionMarkerOption option);

    void addRoute4Collision(List<LatLng> points);

    void clearRoute4Collision();

    void remove();
}
