/*
 * LinearLayout that clips everything it draws, children included, to a rounded rectangle. The path
 * is rebuilt from the measured size on each layout and again whenever the radius changes. draw
 * clips only while the radius is positive. The radius starts from the roundRadius attribute in
 * pixels, or 14 when that attribute is absent.
 */
package com.didi.thanos.core_sdk.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {

    private Path mRoundPath;

    private RectF mRectF;

    /**
     * In pixels. Used as the default when the roundRadius attribute is missing.
     */
    private float mRoundLayoutRadius = 14.0f;

    private void setRoundPath() {
        mRoundPath.reset();
        mRoundPath.addRoundRect(mRectF, mRoundLayoutRadius, mRoundLayoutRadius, Path.Direction.CW);
    }

    /**
     * Before the first layout the rectangle is empty, so the path stays empty until onLayout sets
     * the size.
     */
    public void setRoundLayoutRadius(float roundLayoutRadius) {
        mRoundLayoutRadius = roundLayoutRadius;
        setRoundPath();
        postInvalidate();
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLinearLayout);
        mRoundLayoutRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLinearLayout_roundRadius, (int) mRoundLayoutRadius);
        typedArray.recycle();
        init();
    }

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    private void init() {
        // Clears the skip-draw optimisation for ViewGroups, so the overridden draw, and with it
        // the clipping, runs.
        setWillNotDraw(false);
        mRoundPath = new Path();
        mRectF = new RectF();

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Uses local coordinates from 0 to the measured width and height, matching the canvas
        // passed to draw.
        mRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        setRoundPath();
    }

    @Override
    public void draw(Canvas canvas) {
        // A zero or negative radius draws without clipping.
        if (mRoundLayoutRadius > 0) {
            canvas.clipPath(mRoundPath);
        }
        super.draw(canvas);
    }
}
