package com.didi.navi.outer.navigation;

/** The traffic along the route (its colour segments). */
public class NavigationTrafficResult {
}
