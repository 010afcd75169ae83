package com.didi.hawiinav.v2.request.params;

/** A guide point the route request asks the route to pass near. */
public class GuidePoint {
}
