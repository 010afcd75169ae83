package com.didi.navi.outer.navigation;

import java.util.List;

/**
 * The traffic along a route: its colour segments, each from a route point (index and offset in
 * metres past it) to another, with its traffic status.
 */
public class NavigationTrafficResult {
    public String routeId;
    public List<NavigationTraffic> navigationTraffics;

    public static class NavigationTraffic {
        public int status;
        public int startCoorIndex;
        /**
         * A segment runs from startShapeOffset metres past point startCoorIndex to endShapeOffset
         * past endCoorIndex, so it can begin or end between route points.
         */
        public float startShapeOffset;
        public int endCoorIndex;
        public float endShapeOffset;
    }
}
