/*
 * Stand-in for the hybrid base library's utilities (package com.garmetro.garvilix.hybrid.util has no first-commit source): written from the app's callers.
 */
package com.garmetro.garvilix.hybrid.util;

import android.view.View;
import android.view.ViewGroup;

/** Searches a view hierarchy. */
public class ViewTree {

    private final View mRoot;

    public ViewTree(View root) {
        mRoot = root;
    }

    /** The first view, depth first, that is an instance of the type; null when there is none. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewByType(Class<T> type) {
        return (T) find(mRoot, type);
    }

    private static View find(View view, Class<?> type) {
        if (view == null) {
            return null;
        }
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
