package com.didi.map.sdk.fullscreen.event;

import android.graphics.Rect;

/**
 * Stand-in for the map SDK's full-screen event: the display cutout's rectangle, posted to the
 * page's subscribers.
 */
public class GetPCutoutRectEvent {
    private final Rect rect;

    public GetPCutoutRectEvent(Rect rect) {
        this.rect = rect;
    }

    public Rect getRect() {
        return rect;
    }
}
