/*
 * Stand-in for the map SDK's listener of the map scale changing.
 */
package com.didi.map.core.base;

public interface OnMapScaleChangedListener {
    enum ScaleChangedType {
        SCALE_CHANGED
    }

    void onScaleChanged(ScaleChangedType type);
}
