/*
 * Reduces all map gestures to one onMapOperation signal for subclasses. It reports true when the
 * user drags the map, double-taps or taps it with two fingers, and false when the map reports it
 * is stable. Every boolean callback returns false.
 */
package com.didi.nav.ui.utils;

import android.graphics.PointF;

import com.didi.map.outer.model.MapAllGestureListener;

public abstract class DidiMapSimpleGestureListener implements MapAllGestureListener {


    /**
     * Position of the latest onDown, used by onMove as the origin of the drag threshold; both stay
     * 0 until the first onDown.
     */
    private float downX;
    private float downY;

    @Override
    public boolean onSingleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        onMapOperation(true);
        return false;
    }

    @Override
    public boolean onScroll(float x, float y) {
        return false;
    }

    @Override
    public boolean onDown(float downX, float downY) {
        this.downX = downX;
        this.downY = downY;
        return false;
    }

    /**
     * Example: after a down at (100,100), a move to (110,113) counts because 13 > 12 on y, while
     * (112,112) does not. Every move past the threshold calls onMapOperation again.
     */
    @Override
    public boolean onMove(float x, float y) {
        // 移动超过12像素才视为地图操作
        if (Math.abs(x - downX) > 12 || Math.abs(y - downY) > 12) {
            onMapOperation(true);
        }
        return false;
    }

    @Override
    public boolean onFling(float x, float y) {
        return false;
    }

    @Override
    public boolean onUp(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTapDown(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTapMove(float x, float y) {
        onMapOperation(true);
        return false;
    }

    @Override
    public boolean onDoubleTapUp(float x, float y) {
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public void onMapStable() {
        // Reports false once the map settles, closing the touched state that the other gestures
        // opened.
        onMapOperation(false);
    }

    @Override
    public boolean onTwoFingerMoveHorizontal(float distanceX) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveVertical(float distanceY) {
        return false;
    }

    @Override
    public boolean onTwoFingerRotate(PointF p1, PointF p2, float angle) {
        return false;
    }

    @Override
    public boolean onTwoFingerSingleTap(float x, float y) {
        onMapOperation(true);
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
    public boolean onTwoFingerMoveAgainst(PointF p1, PointF p2, double d1, double d2) {
        return false;
    }

    public abstract void onMapOperation(boolean touched);
}
