/*
 * Stand-in for the map SDK's projection engine: the DidiMap stand-in implements it with a plain
 * Web-Mercator projection of its camera state onto the view's pixels.
 */
package com.didi.map.alpha.maps.internal;

import android.graphics.Point;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.VisibleRegion;

public interface IProjectionDelegate {
    LatLng fromScreenLocation(Point point);

    Point toScreenLocation(LatLng latLng);

    double metersPerPixel(double zoom);

    VisibleRegion getVisibleRegion();
}
