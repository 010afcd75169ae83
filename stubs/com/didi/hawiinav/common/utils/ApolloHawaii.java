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
}
