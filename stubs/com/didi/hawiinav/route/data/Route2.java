/*
 * Stand-in for the navigation engine's route data: the route's points, as LocationProducer reads
 * them.
 */
package com.didi.hawiinav.route.data;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Route2 {
    public final List<LatLng> points = new ArrayList<>();
}
