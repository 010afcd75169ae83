/*
 * Stand-in for the map SDK's gesture listener: the map view hands its touch gestures, in screen
 * pixels, to these callbacks; true consumes the gesture.
 */
package com.didi.map.outer.model;

public interface MapGestureListener {
    boolean onDown(float x, float y);

    boolean onUp(float x, float y);

    boolean onSingleTap(float x, float y);

    boolean onDoubleTap(float x, float y);

    boolean onFling(float velocityX, float velocityY);

    boolean onScroll(float x, float y);

    boolean onLongPress(float x, float y);

    void onMapStable();
}
