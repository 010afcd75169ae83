package com.valrelin.ui.loadingstate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The in-house pay loading indicator, drawn by DidipayLoadingDrawable: the turning arc while
 * loading, the success animation on success; the circle behind it is the colour that
 * obtainBgColor gives.
 */
public class DidipayLoadingBar extends View {
    private final DidipayLoadingDrawable mDrawable;

    public DidipayLoadingBar(Context context) {
        this(context, null);
    }

    public DidipayLoadingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DidipayLoadingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DidipayLoadingOptions options = new DidipayLoadingOptions();
        // A 3 dp stroke in pixels; for example 9 px at density 3.
        options.borderWidth = 3 * getResources().getDisplayMetrics().density;
        // This one-attribute array puts android:background at index 0, the index obtainBgColor
        // reads.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        try {
            options.bgColor = obtainBgColor(a);
        } finally {
            // The typed array is recycled even when reading the colour fails.
            a.recycle();
        }
        mDrawable = new DidipayLoadingDrawable(context, options);
        // Lets the drawable's invalidateSelf redraw this view; verifyDrawable must accept it as
        // well.
        mDrawable.setCallback(this);
    }

    /** The bar's background colour from its attributes (white when none is set). */
    public int obtainBgColor(TypedArray a) {
        // With no background attribute the colour is white.
        return a.getColor(0, Color.WHITE);
    }

    public void changeToLoading() {
        mDrawable.changeToLoading();
    }

    public void changeToSuccess() {
        mDrawable.changeToSuccess();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawable gets the whole view but draws in the top-left square of it.
        mDrawable.setBounds(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDrawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mDrawable || super.verifyDrawable(who);
    }
}
