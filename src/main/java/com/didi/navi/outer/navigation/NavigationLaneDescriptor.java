package com.didi.navi.outer.navigation;

/** The lanes ahead at the next junction. */
public class NavigationLaneDescriptor {
}
