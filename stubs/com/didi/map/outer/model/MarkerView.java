/*
 * Stand-in for the map SDK's Android-view marker: the handle a caller keeps; removing or moving it
 * goes back to the control that made it.
 */
package com.didi.map.outer.model;

import com.didi.map.alpha.maps.internal.MarkerViewControl;

public class MarkerView {
    private final MarkerViewControl control;
    private final Object baseObject;

    public MarkerView(MarkerViewControl control, Object baseObject) {
        this.control = control;
        this.baseObject = baseObject;
    }

    public void remove() {
        control.remove(this, baseObject);
    }

    public void setCenter(LatLng center) {
        control.setCenter(this, baseObject, center);
    }
}
