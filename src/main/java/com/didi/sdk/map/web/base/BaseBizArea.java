/*
 * A frame layout that decides whether a touch point inside its bounds should pass through it to
 * whatever lies beneath. A point counts as accepted only when it lands inside the frame of an
 * IBaseBizView somewhere in this view's tree, shrunk by that view's shadow insets. Points in
 * shadows or in empty space between such views are therefore ignored.
 */
package com.didi.sdk.map.web.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BaseBizArea extends FrameLayout {
    public BaseBizArea(@NonNull Context context) {
        super(context);
    }

    public BaseBizArea(@NonNull Context context,
                       @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBizArea(@NonNull Context context,
                       @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * x and y are in the parent's coordinate space, the same space as getLeft and getTop; a point
     * outside this view returns false, so only points inside its frame can be reported as
     * ignorable.
     */
    public boolean shouldIgnoreEvent(int x, int y) {
        Rect rect = new Rect(getLeft(), getTop(), getRight(), getBottom());
        if (rect.contains(x, y)) {
            return !acceptEvent(this, x, y);
        } else {
            return false;
        }
    }

    /**
     * @return 此坐标是否被消费
     */
    private boolean acceptEvent(View view, int x, int y) {
        // Shadow insets shrink the hit box, and Rect.contains excludes the right and bottom edges;
        // e.g. a view spanning 0 to 100 with left shadow 8 and right shadow 0 accepts x from 8 to
        // 99.
        if (view instanceof IBaseBizView) {
            IBaseBizView bizView = (IBaseBizView) view;
            Rect rect = new Rect(
                    view.getLeft() + bizView.getShadowLeft(),
                    view.getTop() + bizView.getShadowTop(),
                    view.getRight() - bizView.getShadowRight(),
                    view.getBottom() - bizView.getShadowBottom()
            );
            return rect.contains(x, y);
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            // Children are tested with x and y translated into this view's own coordinate space,
            // which is the space their frames are laid out in.
            for (int i = 0; i != vg.getChildCount(); ++i) {
                View child = vg.getChildAt(i);
                if (acceptEvent(child, x - vg.getLeft(), y - vg.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }
}
