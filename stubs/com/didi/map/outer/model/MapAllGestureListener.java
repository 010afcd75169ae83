/*
 * Stand-in for the map SDK's full gesture listener: the plain gestures plus double-tap and
 * two-finger ones, in screen pixels; true consumes the gesture.
 */
package com.didi.map.outer.model;

import android.graphics.PointF;

public interface MapAllGestureListener extends MapGestureListener {
    boolean onDoubleTapUp(float x, float y);

    boolean onDoubleTapDown(float x, float y);

    boolean onDoubleTapMove(float x, float y);

    boolean onMove(float x, float y);

    boolean onTwoFingerDown();

    boolean onTwoFingerUp();

    boolean onTwoFingerSingleTap(float x, float y);

    boolean onTwoFingerMoveHorizontal(float distanceX);

    boolean onTwoFingerMoveVertical(float distanceY);

    boolean onTwoFingerRotate(PointF p1, PointF p2, float angle);

    boolean onTwoFingerMoveAgainst(PointF p1, PointF p2, double d1, double d2);
}
