/*
 * Stand-in for the map SDK's control of Android-view markers: adds a view at a point, removes it,
 * moves it.
 */
package com.didi.map.alpha.maps.internal;

import android.view.View;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerView;

public interface MarkerViewControl {
    MarkerView add(View view, LatLng point);

    void remove(MarkerView markerView, Object baseObject);

    void setCenter(MarkerView markerView, Object baseObject, LatLng center);
}
