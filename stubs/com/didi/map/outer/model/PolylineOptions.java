/*
 * Stand-in for the map SDK's line settings.
 */
package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f;
    private int color = 0xff3f7ff0;
    private float zIndex;
    private static String defaultColorTexture;
    private static String defaultArrowTexture;

    /** The asset textures every line made afterwards is drawn with (kept; no renderer). */
    public static void setDefaultColorTexture(String assetPath) {
        defaultColorTexture = assetPath;
    }

    public static void setDefaultArrowTexture(String assetPath) {
        defaultArrowTexture = assetPath;
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions add(LatLng... more) {
        for (LatLng point : more) {
            points.add(point);
        }
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> more) {
        for (LatLng point : more) {
            points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    // The self-driving map adapter's lines: kind, arrow, main route, on a road
    private int lineType;
    private boolean arrow;
    private boolean mainRoute;
    private boolean road;

    public PolylineOptions setLineType(int lineType) {
        this.lineType = lineType;
        return this;
    }

    public PolylineOptions setLatLngs(List<LatLng> latLngs) {
        points.clear();
        if (latLngs != null) {
            points.addAll(latLngs);
        }
        return this;
    }

    public PolylineOptions arrow(boolean arrow) {
        this.arrow = arrow;
        return this;
    }

    public PolylineOptions setMainRoute(boolean mainRoute) {
        this.mainRoute = mainRoute;
        return this;
    }

    public PolylineOptions road(boolean road) {
        this.road = road;
        return this;
    }

    // The pre-navigation route lines: traffic colours, route id, texture, cap
    private int[][] colors;
    private final List<String> roadNames = new ArrayList<>();
    private String colorTexture;
    private String colorTextureNight;
    private int textureSpacing;
    private long routeId;
    private boolean visible = true;
    private boolean lineCap;

    /**
     * The route's traffic, as triples (first point index, last point index, traffic status) of its
     * points: {@link #getColors()} then gives the statuses ([0]) and the first point of each
     * section ([1]); the points that split sections inside a segment are the renderer's, kept.
     */
    public PolylineOptions insertNewRouteLatLngs(int[] trafficIndex, LatLng[] insertPoints) {
        if (trafficIndex == null || trafficIndex.length < 3) {
            colors = null;
            return this;
        }
        int sections = trafficIndex.length / 3;
        colors = new int[2][sections];
        for (int i = 0; i < sections; i++) {
            colors[0][i] = trafficIndex[3 * i + 2];
            colors[1][i] = trafficIndex[3 * i];
        }
        return this;
    }

    public int[][] getColors() {
        return colors;
    }

    /** The points with the sections' split points (none are added here). */
    public List<LatLng> getNewPoints() {
        return points;
    }

    public PolylineOptions addAllRoadNames(List<String> names) {
        if (names != null) {
            roadNames.addAll(names);
        }
        return this;
    }

    public PolylineOptions setColorTexture(String texture, String nightTexture, int spacing) {
        colorTexture = texture;
        colorTextureNight = nightTexture;
        textureSpacing = spacing;
        return this;
    }

    public PolylineOptions setRouteId(long routeId) {
        this.routeId = routeId;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions lineCap(boolean lineCap) {
        this.lineCap = lineCap;
        return this;
    }

    public boolean isMainRoute() {
        return mainRoute;
    }
}
