/*
 * Stand-in for the map SDK's full-screen helper: the answer of FullscreenUtils.checkCutout.
 */
package com.didi.map.sdk.fullscreen.listener;

public interface CheckCutoutListener {
    void onCheckCutoutResult(boolean isCutout);
}
