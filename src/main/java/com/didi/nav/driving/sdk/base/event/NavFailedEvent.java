package com.didi.nav.driving.sdk.base.event;

/**
 * Navigation could not start or broke off; the message is the failure code.
 */
public class NavFailedEvent {

    /**
     * The failure code; setMessage can replace it after construction.
     */
    private String message;

    public NavFailedEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
