/*
 * Holds a public enter flag and an int status, both set by the constructor.
 */
package com.didi.nav.driving.sdk.base.event;

public class PageEvent {

    public boolean enter;

    public int status;

    public PageEvent(boolean enter, int status) {
        this.enter = enter;
        this.status = status;
    }
}
