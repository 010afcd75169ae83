package com.didi.nav.driving.sdk.base.spi;

/** Which home page layout the host app shows. */
public enum MainPageMode {
    /**
     * The fallback provider returns this when the host registers none.
     */
    UNKNOWN,
    PSNGER_V6X
}
