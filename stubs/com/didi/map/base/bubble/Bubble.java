/*
 * Stand-in for the map SDK's bubble: its rectangles (the places it may show around its point),
 * each with the resources it is drawn from.
 */
package com.didi.map.base.bubble;

import java.util.ArrayList;
import java.util.List;

public class Bubble {

    public static class OverlayRect {
        public BaseBubbleBitmapOpt resourcePaths;
    }

    /** The rectangles the engine lays out (none without a renderer). */
    private final List<OverlayRect> overlayRects = new ArrayList<>();

    public OverlayRect getOverlayRect(int index) {
        return index >= 0 && index < overlayRects.size() ? overlayRects.get(index) : null;
    }
}
