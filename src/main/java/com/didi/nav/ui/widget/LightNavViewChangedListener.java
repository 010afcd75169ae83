/*
 * Listener told when the explore-camera state changes and when the lane or fast-road views show or
 * hide.
 */
package com.didi.nav.ui.widget;

public interface LightNavViewChangedListener {
    public void onExploreCameraChanged(int cameraState);

    public void onHideNavigationLane();

    public void onShowNavigationLane();

    public void onHideFastRoadView();

    public void onShowFastRoadView();
}
