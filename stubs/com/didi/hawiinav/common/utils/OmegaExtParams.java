/*
 * Stand-in for the navigation engine's extra event parameters: keeps the passenger id and the
 * navigation type that the engine adds to its own usage events.
 */
package com.didi.hawiinav.common.utils;

public final class OmegaExtParams {
    private static volatile String passengerId = "";
    private static volatile int navigationType;

    private OmegaExtParams() {
    }

    public static void setPassengerId(String id) {
        passengerId = id == null ? "" : id;
    }

    public static void setNavigationType(int type) {
        navigationType = type;
    }
}
