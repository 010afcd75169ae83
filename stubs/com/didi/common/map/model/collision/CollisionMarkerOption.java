/*
 * Stand-in for the common map SDK's collision marker settings: position, images, priority, z-index,
 * collision type and whether it takes part in collision.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class CollisionMarkerOption {
    private LatLng position;
    private final List<AnchorBitmapDescriptor> anchorBitmaps = new ArrayList<>();
    private int priority;
    private int zIndex;
    private int type;
    private boolean needCollision = true;

    public CollisionMarkerOption(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public CollisionMarkerOption addAnchorBitmap(AnchorBitmapDescriptor descriptor) {
        anchorBitmaps.add(descriptor);
        return this;
    }

    public List<AnchorBitmapDescriptor> getAnchorBitmaps() {
        return anchorBitmaps;
    }

    public CollisionMarkerOption setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public CollisionMarkerOption zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public int getZIndex() {
        return zIndex;
    }

    public CollisionMarkerOption setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public CollisionMarkerOption setNeedCollision(boolean needCollision) {
        this.needCollision = needCollision;
        return this;
    }

    public boolean isNeedCollision() {
        return needCollision;
    }
}
