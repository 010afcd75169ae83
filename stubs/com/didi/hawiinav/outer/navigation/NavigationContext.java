/*
 * Stand-in for the navigation engine's context of a navigation: the map it draws on.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.map.outer.map.DidiMap;

public interface NavigationContext {
    DidiMap getDidiMap();
}
