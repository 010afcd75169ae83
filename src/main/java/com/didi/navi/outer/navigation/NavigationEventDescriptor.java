package com.didi.navi.outer.navigation;

/** A traffic event the engine reports on the route. */
public class NavigationEventDescriptor {
}
