package com.didi.nav.driving.sdk.base.spi;

/** Which kind of app hosts the self-driving SDK. */
public enum AppType {
    /**
     * The fallback provider reports PASSENGER when the host registers none.
     */
    PASSENGER,
    DRIVER
}
