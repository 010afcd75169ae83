/*
 * A BottomItem subtype with no behaviour of its own; each of its three constructors only forwards
 * its arguments to the matching BottomItem constructor.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 我的
 */
public class MineBottomItem extends BottomItem {

    public MineBottomItem(Context context) {
        super(context);
    }

    public MineBottomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineBottomItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
