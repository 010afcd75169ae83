package com.didi.navi.outer.navigation;

/** The engine's navigation settings; a plan config is the route plan's part of them. */
public class NavigationWrapper {

    public static class NavigationPlanConfig {
    }
}
