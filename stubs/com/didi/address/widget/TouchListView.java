/*
 * Stand-in for the address UI kit's touch list: the list of results inside a dragged panel; it
 * scrolls as a ListView, and the panel that holds it decides which gestures it takes.
 */
package com.didi.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TouchListView extends ListView {

    public TouchListView(Context context) {
        super(context);
    }

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
