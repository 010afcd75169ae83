package com.didi.sdk.util;

import java.util.UUID;

/**
 * The device's install id for this process (a random UUID without dashes, upper case).
 */
public final class SUUIDHelper {

    /**
     * Made once per process start, so it changes with every restart; it is never stored.
     */
    private static final String SUUID = UUID.randomUUID().toString().replace("-", "").toUpperCase();

    private SUUIDHelper() {
    }

    public static String getDiDiSUUID() {
        return SUUID;
    }
}
