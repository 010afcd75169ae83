package com.didi.map.outer.map;

import com.didi.map.outer.model.IMapElement;

/**
 * A marker-like element of the map (plain or collision marker) with an info window.
 */
public interface DMarker extends IMapElement {
    void showInfoWindow();

    void hideInfoWindow();

    boolean isInfoWindowShown();
}
