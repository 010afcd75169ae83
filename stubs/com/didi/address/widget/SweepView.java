/*
 * Stand-in for the address UI kit's sweep row: the container of a list row; a row that is not
 * expandable keeps its actions hidden.
 */
package com.didi.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SweepView extends FrameLayout {

    private boolean mExpandable;

    public SweepView(Context context) {
        this(context, null);
    }

    public SweepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandable(boolean expandable) {
        mExpandable = expandable;
    }

    public boolean isExpandable() {
        return mExpandable;
    }
}
