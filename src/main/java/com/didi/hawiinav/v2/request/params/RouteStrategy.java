package com.didi.hawiinav.v2.request.params;

/** The route preference of a route request (avoid jams, tolls, highways ...). */
public class RouteStrategy {
}
