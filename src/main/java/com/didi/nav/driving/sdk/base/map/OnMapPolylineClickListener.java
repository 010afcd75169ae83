package com.didi.nav.driving.sdk.base.map;

/**
 * The tag passed in is the name given when the polyline was added.
 */
public interface OnMapPolylineClickListener {

    /**
     * 点击线路的事件
     *
     * @param tag 被点击线路的 TAG
     */
    void onPolylineClick(String tag);

}
