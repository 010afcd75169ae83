package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * What a network-location request carries: nothing usable, cells only, Wi-Fi only, or both.
 */
enum ValidFlagEnum {
    /**
     * Requests store the ordinal, so add new values at the end rather than reordering.
     */
    invalid, cell, wifi, mixed
}
