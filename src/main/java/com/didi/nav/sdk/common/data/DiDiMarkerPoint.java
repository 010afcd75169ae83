/*
 * Mutable holder of a map position with integer modes and z-index values.
 */
package com.didi.nav.sdk.common.data;

import com.didi.map.outer.model.LatLng;

public class DiDiMarkerPoint {
    public LatLng position;
    public int modes;
    public int zIndex;
}
