/*
 * Stand-in for the map SDK's options of a collision group: the screen padding its markers keep
 * clear of, and whether the engine's default collision rules apply.
 */
package com.didi.map.outer.model;

import android.graphics.Rect;

public class CollisionGroupOption {
    private Rect screenPadding;
    private boolean useDefaultCollisionEngine;

    public CollisionGroupOption setScreenPadding(Rect padding) {
        this.screenPadding = padding;
        return this;
    }

    public Rect getScreenPadding() {
        return screenPadding;
    }

    public CollisionGroupOption setUseDefaultCollisionEngine(boolean use) {
        this.useDefaultCollisionEngine = use;
        return this;
    }
}
