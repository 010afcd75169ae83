package com.didi.navi.outer.navigation;

/** A service area ahead on the route. */
public class NavigationServiceDescriptor {
}
