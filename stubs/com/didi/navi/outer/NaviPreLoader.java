/*
 * Stand-in for the navigation engine's preloader: the engine here is the Java stand-in
 * (NavigationWrapper_V2), which has no native library or data to load ahead.
 */
package com.didi.navi.outer;

public final class NaviPreLoader {
    private NaviPreLoader() {
    }

    public static void load() {
    }
}
