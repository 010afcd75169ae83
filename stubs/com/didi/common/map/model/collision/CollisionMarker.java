/*
 * Stand-in for the common map SDK's collision marker: the vendor's marker behind its delegate, with
 * the settings the caller asked for.
 */
package com.didi.common.map.model.collision;

public class CollisionMarker {

    public interface OnCollisionMarkerClickListener {
        void onMarkerClick();

        void onMarkerClick(float x, float y);
    }

    private final ICollisionMarkerDelegate delegate;
    private CollisionMarkerOption options;

    public CollisionMarker(ICollisionMarkerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOptions(CollisionMarkerOption options) {
        this.options = options;
    }
}
