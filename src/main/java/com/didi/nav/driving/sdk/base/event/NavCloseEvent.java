/*
 * Mutable close event whose arrive flag is false until setArrive is called.
 */
package com.didi.nav.driving.sdk.base.event;

/**
 * Description：导航关闭事件
 */
public class NavCloseEvent {

    private boolean isArrive;

    public boolean isArrive() {
        return isArrive;
    }

    public void setArrive(boolean arrive) {
        isArrive = arrive;
    }
}
