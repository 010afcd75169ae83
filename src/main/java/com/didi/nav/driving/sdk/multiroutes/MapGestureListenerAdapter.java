/*
 * A no-op MapGestureListener: every gesture callback returns false and onMapStable does nothing. A
 * subclass overrides only the events it cares about and leaves the rest at these defaults.
 */
package com.didi.nav.driving.sdk.multiroutes;

import com.didi.map.outer.model.MapGestureListener;

public class MapGestureListenerAdapter implements MapGestureListener {
    @Override
    public boolean onDown(float x, float y) {
        return false;
    }

    @Override
    public boolean onUp(float x, float y) {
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
    public boolean onFling(float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(float x, float y) {
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public void onMapStable() {

    }
}
