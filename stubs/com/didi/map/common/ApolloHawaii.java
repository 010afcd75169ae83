/*
 * Stand-in for the map SDK's remote switches of the pre-navigation map: no switch server is asked,
 * so each switch stays off (frames are not dropped while drawing, the avoid-event button is not
 * offered).
 */
package com.didi.map.common;

public final class ApolloHawaii {
    public static final boolean IS_RENDER_DROP_FRAME = false;
    public static boolean isAvoidBtnOpen = false;

    private ApolloHawaii() {
    }
}
