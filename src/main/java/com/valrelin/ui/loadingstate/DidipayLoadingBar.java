package com.valrelin.ui.loadingstate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The in-house pay loading indicator: spins while loading and stops at its end state on success;
 * its background is the colour that obtainBgColor gives.
 */
public class DidipayLoadingBar extends ProgressBar {

    public DidipayLoadingBar(Context context) {
        this(context, null);
    }

    public DidipayLoadingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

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

    public void changeToLoading() {
        setIndeterminate(true);
    }

    public void changeToSuccess() {
        setIndeterminate(false);
        setProgress(getMax());
    }
}
