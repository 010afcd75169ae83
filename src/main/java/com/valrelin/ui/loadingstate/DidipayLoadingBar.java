package com.valrelin.ui.loadingstate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pay loading bar: a plain view in the background colour that obtainBgColor gives.
 */
public class DidipayLoadingBar extends View {

    public DidipayLoadingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        try {
            setBackgroundColor(obtainBgColor(a));
        } finally {
            a.recycle();
        }
    }

    /** The bar's background colour from its attributes (white when none is set). */
    public int obtainBgColor(TypedArray a) {
        return a.getColor(0, Color.WHITE);
    }
}
