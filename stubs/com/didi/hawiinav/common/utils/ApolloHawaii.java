/*
 * Stand-in for the navigation engine's remote switches: no switch server is asked here, so each
 * switch answers the value its caller gives as the default.
 */
package com.didi.hawiinav.common.utils;

public final class ApolloHawaii {

    private ApolloHawaii() {
    }

    public static int getTunnelSimulateGpsAccuracyThreshold(int defaultValue) {
        return defaultValue;
    }

    // Switches without a caller's default: off
    /** The best view's least zoom level is 15 instead of 16. */
    public static boolean use15AsBestViewMinLevel() {
        return false;
    }

    /** Traffic events and their bubbles on the ride-sharing route. */
    public static boolean enableSCTXTrafficShow() {
        return false;
    }

    public static boolean enableSCTXBubbleShow() {
        return false;
    }

    /** Seconds an accident bubble of the ride-sharing route shows. */
    public static int sctxAccidentBubbleShowTime() {
        return 10;
    }

    public static boolean enableSCTXAliveJamBubbleShow() {
        return false;
    }

    /** The least zoom level at which a jam bubble of the ride-sharing route shows. */
    public static int minShowLevelOfSCTXAJBubble() {
        return 0;
    }
}
