/*
 * Holds one public navigation flag, set by the constructor.
 */
package com.didi.nav.driving.sdk.base.event;

public class NaviEvent {

    public boolean isNavi;

    public NaviEvent(boolean isNavi) {
        this.isNavi = isNavi;
    }
}
