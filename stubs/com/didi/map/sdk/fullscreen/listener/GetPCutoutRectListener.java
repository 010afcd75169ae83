package com.didi.map.sdk.fullscreen.listener;

import android.graphics.Rect;

/**
 * Stand-in for the map SDK's full-screen callback: the display cutout's rectangle (Android P and
 * later).
 */
public interface GetPCutoutRectListener {
    void onGetPCutoutRect(Rect rect);
}
