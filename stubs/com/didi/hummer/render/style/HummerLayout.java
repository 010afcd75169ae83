/*
 * Stand-in for the Hummer engine's layout container: a FrameLayout whose children each have a
 * Yoga node (sizes only, see YogaNode); no flexbox layout.
 */
package com.didi.hummer.render.style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.yoga.YogaNode;

import java.util.WeakHashMap;

public class HummerLayout extends FrameLayout {

    private final WeakHashMap<View, YogaNode> nodes = new WeakHashMap<>();

    public HummerLayout(Context context) {
        this(context, null);
    }

    public HummerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HummerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YogaNode getYogaNodeForView(View view) {
        YogaNode node = nodes.get(view);
        if (node == null) {
            node = new YogaNode();
            nodes.put(view, node);
        }
        return node;
    }
}
