package com.didi.nav.driving.sdk.base.map;

/**
 * 地图全实时手势监听
 */
public interface OnMapGestureListener {

    /**
     * 点击地图屏幕
     *
     * @param fX 屏幕x坐标
     * @param fY 屏幕y坐标
     * @return 结果
     */
    default boolean onMapDown(float fX, float fY) {
        // Defaults return false, so implementers override only the events they need.
        return false;
    }

    /**
     * 手指在地图拖动
     *
     * @param fX 屏幕x坐标
     * @param fY 屏幕y坐标
     * @return 结果
     */
    default boolean onMapMove(float fX, float fY) {
        // Fires for every movement while the finger is down, so keep the work done here small.
        return false;
    }

    /**
     * 手指离开地图
     *
     * @return 返回结果
     */
    default boolean onUp() {
        // Carries no coordinates, unlike onMapDown and onMapMove.
        return false;
    }

    /**
     * 双击
     *
     * @param fX 屏幕x坐标
     * @param fY 屏幕y坐标
     */
    default void onDoubleTap(final float fX, final float fY) {}

    /**
     * 地图滑动
     */
    default void onDrag() {}

    /**
     * 地图稳定
     */
    default void onMapStable() {}
}
