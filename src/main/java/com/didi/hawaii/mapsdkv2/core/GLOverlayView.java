// Stand-in for the v2 map engine's overlay view: something the GL view manager holds on the map.
package com.didi.hawaii.mapsdkv2.core;

public abstract class GLOverlayView {
    protected final GLViewManager viewManager;

    protected GLOverlayView(GLViewManager viewManager) {
        this.viewManager = viewManager;
    }

    /**
     * GLViewManager calls this once per add and removal; a view already held is not added again.
     */
    protected void onAdded() {
    }

    protected void onRemoved() {
    }
}
