/*
 * Gives subclasses the NavigationContext they were built with, and reaches the DidiMap through it
 * on each call instead of storing the map.
 */
package com.didi.hawiinav.core;

import com.didi.hawiinav.outer.navigation.NavigationContext;
import com.didi.map.outer.map.DidiMap;

class MapHolder {

	protected final NavigationContext navigation;

	MapHolder(NavigationContext navigation) {
		this.navigation = navigation;
	}

	protected DidiMap getDidiMap() {
		return navigation.getDidiMap();
	}
}
