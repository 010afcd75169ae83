package com.didi.nav.sdk.common.data;

import android.graphics.drawable.Drawable;

/** What the navigation view shows when a navigation ends: the destination picture. */
public class NavEndData {
    private Drawable drawable;

    /**
     * Kept as passed, null included; getDrawable returns the same object.
     */
    public NavEndData(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
