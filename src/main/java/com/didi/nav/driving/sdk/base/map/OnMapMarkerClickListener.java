package com.didi.nav.driving.sdk.base.map;

/**
 * Icon and bubble clicks arrive through separate methods, both carrying the marker's tag.
 */
public interface OnMapMarkerClickListener {
    /**
     * 点击 Marker 的事件
     *
     * @param markerTag 点击的图标 TAG
     */
    void onMapMarkerIconClick(String markerTag);

    /**
     * 点击 Marker 的事件
     *
     * @param markerTag 点击的气泡 TAG
     */
    void onMapMarkerBubbleClick(String markerTag);
}
