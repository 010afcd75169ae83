package com.didi.onekeyshare.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Outline of the view's bounds with rounded corners of the given radius. */
public class RoundViewOutlineProvider extends ViewOutlineProvider {
    private final float radius;

    public RoundViewOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The current size is read each time the outline is asked for, so the outline follows
        // resizes. The corners only clip when the view clips to its outline.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
