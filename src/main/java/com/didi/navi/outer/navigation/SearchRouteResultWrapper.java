package com.didi.navi.outer.navigation;

import java.util.ArrayList;

/** The routes a route search answered with, best first, or why it failed. */
public class SearchRouteResultWrapper {
    private final ArrayList<NavigationPlanDescriptor> routes;
    private final String errMessage;

    /**
     * The caller's list is kept, not copied, so later changes to it show through getRoutes.
     */
    public SearchRouteResultWrapper(ArrayList<NavigationPlanDescriptor> routes, String errMessage) {
        this.routes = routes;
        this.errMessage = errMessage;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public ArrayList<NavigationPlanDescriptor> getRoutes() {
        return routes;
    }

    /**
     * The server's parking recommendation of the destination (its fence), as JSON, or null: the
     * route server's answers carry none.
     */
    public String getRecommendInfo() {
        // This always returns null here, so callers must treat null as having no recommendation.
        return null;
    }
}
