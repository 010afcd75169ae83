/*
 * Builder for an area: points are appended in call order with duplicates kept, and each setter
 * returns this for chaining. Colours and stroke width stay 0 until set.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * What an area of the common map is made from.
 */
public class PolygonOptions implements IMapElementOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int fillColor;
    private int strokeColor;
    private int strokeWidth;

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public List<LatLng> getPoints() {
        // Returns the list itself, not a copy, so any change made through it alters these options.
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }
}
