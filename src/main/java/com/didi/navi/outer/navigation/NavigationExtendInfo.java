package com.didi.navi.outer.navigation;

/** The order that a navigation belongs to: its id, business type and scene. */
public class NavigationExtendInfo {
    public String orderId;
    public int bizType;
    public int scene;

    public NavigationExtendInfo(String orderId, int bizType, int scene) {
        this.orderId = orderId;
        this.bizType = bizType;
        this.scene = scene;
    }
}
