/*
 * A loading bar for pay screens that keeps the parent's behaviour except the background colour.
 */
package com.didi.pay.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.valrelin.ui.loadingstate.DidipayLoadingBar;

public class PayLoadingView extends DidipayLoadingBar {

    public PayLoadingView(Context context) {
        // Both shorter constructors chain into the three-argument one, with null attributes and a
        // default style of 0.
        this(context, null);
    }

    public PayLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int obtainBgColor(TypedArray a) {
        // Reports 0 without reading the typed array, so styled attributes never set this view's
        // background colour.
        return 0;
    }
}
