/*
 * Keeps a map from overlay id to a pair of the public overlay object and its GL view, in step with
 * the view manager. Adding registers the view and then stores the pair; removing drops the entry
 * and removes its view only if one existed.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.content.Context;
import android.util.Pair;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;

import java.util.Iterator;
import java.util.Map;

/**
 * overlay 基础实现
 */
class OverlayDelegate {
    final Map<String, Pair<?, GLOverlayView>> overlays;
    protected final GLViewManager viewManager;
    protected final Context context;

    /**
     * Reads the context through the view manager, so the manager must be non-null.
     */
    OverlayDelegate(GLViewManager viewManager, Map<String, Pair<?, GLOverlayView>> overlays) {
        this.viewManager = viewManager;
        this.overlays = overlays;
        this.context = viewManager.getMapContext().getAndroidContext();
    }

    Pair<?, GLOverlayView> findPairById(String id) {
        return overlays.get(id);
    }

    protected void add(String id, Object baseOverlay, GLOverlayView glomo) {
        viewManager.addView(glomo);
        overlays.put(id, new Pair<Object, GLOverlayView>(baseOverlay, glomo));
    }

    protected void remove(String id) {
        Pair<?, GLOverlayView> pair = overlays.remove(id);
        if (pair != null) {
            viewManager.removeView(pair.second);
        }
    }

    static void clearAll(Map<String, Pair<?, GLOverlayView>> overlays, GLViewManager viewManager) {
        Iterator iterator = overlays.entrySet().iterator();
        while (iterator.hasNext()) {
            viewManager.removeView(((Pair<?, GLOverlayView>) ((Map.Entry) iterator.next()).getValue()).second);
            // Removing through the iterator empties the map during the walk without a
            // ConcurrentModificationException.
            iterator.remove();
        }
    }

}
