// Stand-in for the v2 map engine's GL view system (the engine and its renderer are native): the
// manager keeps the overlay views that are added, in order, and tells each when it joins or leaves
// the map; nothing is drawn.
package com.didi.hawaii.mapsdkv2.core;

import java.util.ArrayList;
import java.util.List;

public class GLViewManager {
    private final MapContext mapContext;
    /**
     * Kept in the order they were added.
     */
    private final List<GLOverlayView> views = new ArrayList<>();

    public GLViewManager(MapContext mapContext) {
        this.mapContext = mapContext;
    }

    public MapContext getMapContext() {
        return mapContext;
    }

    public void addView(GLOverlayView view) {
        // A view already held is not added twice, so onAdded runs only once while the view stays
        // on the map.
        if (view != null && !views.contains(view)) {
            views.add(view);
            view.onAdded();
        }
    }

    public void removeView(GLOverlayView view) {
        // onRemoved runs only for a view that was held; removing an unknown view or null does
        // nothing.
        if (view != null && views.remove(view)) {
            view.onRemoved();
        }
    }

}
