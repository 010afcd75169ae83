/*
 * Stand-in for the Hummer engine's container component "View": a HummerLayout holding its
 * children's views in order; no flexbox layout, shadows are kept and not drawn.
 */
package com.didi.hummer.component.view;

import android.content.Context;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerLayout;

import java.util.ArrayList;
import java.util.List;

public class View extends HMBase<HummerLayout> {

    private final List<HMBase> children = new ArrayList<>();
    private String shadow;

    public View(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    @Override
    protected HummerLayout createViewInstance(Context context) {
        return new HummerLayout(context);
    }

    public void appendChild(HMBase child) {
        if (child == null) {
            return;
        }
        children.add(child);
        getView().addView(child.getView());
    }

    public void removeChild(HMBase child) {
        if (child == null) {
            return;
        }
        children.remove(child);
        getView().removeView(child.getView());
    }

    public void insertBefore(HMBase child, HMBase existing) {
        if (child == null) {
            return;
        }
        int index = existing == null ? -1 : children.indexOf(existing);
        if (index < 0) {
            appendChild(child);
            return;
        }
        children.add(index, child);
        getView().addView(child.getView(), getView().indexOfChild(existing.getView()));
    }

    public void replaceChild(HMBase child, HMBase old) {
        if (child == null || old == null || !children.contains(old)) {
            return;
        }
        insertBefore(child, old);
        removeChild(old);
    }

    public void removeAll() {
        children.clear();
        getView().removeAllViews();
    }

    public void empty() {
        removeAll();
    }

    public void layout() {
        getView().requestLayout();
    }

    /** The child (at any depth) made with the given view id, or null. */
    public HMBase getElementById(String viewId) {
        for (HMBase child : children) {
            if (viewId != null && viewId.equals(child.getViewID())) {
                return child;
            }
            if (child instanceof View) {
                HMBase found = ((View) child).getElementById(viewId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setShadow(String shadow) {
        this.shadow = shadow;
    }
}
