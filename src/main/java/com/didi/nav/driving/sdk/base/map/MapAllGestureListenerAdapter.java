/*
 * Gesture listener base that returns false from every callback and tracks only the down and up
 * positions to detect a drag. onDown stores the touch point. onUp compares the release point with
 * it, calls the overridable onDrag hook when the move is large enough, then resets the stored
 * point to zero.
 */
package com.didi.nav.driving.sdk.base.map;

import android.graphics.PointF;

import com.didi.map.outer.model.MapAllGestureListener;

/**
 * 地图手势适配器
 */
public class MapAllGestureListenerAdapter implements MapAllGestureListener {
    private float mDownX = 0;
    private float mDownY = 0;
    /**
     * Threshold in the same screen units as the callback coordinates. The movement must exceed it
     * on at least one axis.
     */
    private final static int DRAG_SLOP = 8;

    private boolean isValidDrag(float x, float y) {
        // Example: down at (100, 100) and up at (105, 109) gives a Y delta of 9, which is greater
        // than 8, so it counts as a drag. Up at (108, 108) does not, because the test is strictly
        // greater.
        return Math.abs(x - mDownX) > DRAG_SLOP || Math.abs(y - mDownY) > DRAG_SLOP;
    }

    @Override
    public boolean onDown(float x, float y) {
        mDownX = x;
        mDownY = y;
        return false;
    }

    @Override
    public boolean onUp(float x, float y) {
        if (isValidDrag(x, y)) {
            onDrag();
        }
        // After this reset, an onUp with no prior onDown is measured from (0, 0).
        mDownX = 0;
        mDownY = 0;
        return false;
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTapUp(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTapDown(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTapMove(final float x, final float y) {
        return false;
    }

    @Override
    public boolean onScroll(float x, float y) {
        return false;
    }

    @Override
    public boolean onFling(float x, float y) {
        return false;
    }

    @Override
    public boolean onMove(float x, float y) {
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public boolean onTwoFingerDown() {
        return false;
    }

    @Override
    public boolean onTwoFingerUp() {
        return false;
    }

    @Override
    public boolean onTwoFingerSingleTap(final float x, final float y) {
        return false;
    }

    /**
     * Empty hook for subclasses, called only from onUp.
     */
    public void onDrag() {}

    @Override
    public boolean onTwoFingerMoveHorizontal(float distanceX) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveVertical(float distanceY) {
        return false;
    }

    @Override
    public void onMapStable() {

    }

    @Override
    public boolean onTwoFingerRotate(PointF p1, PointF p2, float angle) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveAgainst(PointF p1, PointF p2, double d1, double d2) {
        return false;
    }
}
