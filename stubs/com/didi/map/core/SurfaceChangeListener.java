/*
 * Stand-in for the map SDK's listener of the map surface changing size.
 */
package com.didi.map.core;

public interface SurfaceChangeListener {
    void onSurfaceChange();
}
