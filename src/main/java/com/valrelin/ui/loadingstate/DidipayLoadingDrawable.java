package com.valrelin.ui.loadingstate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** The loading bar's drawable: the loading arc, then the success animation, drawn by its delegate. */
public class DidipayLoadingDrawable extends Drawable {
    private final DidipayLoadingBaseDelegate mDelegate;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBoundsReal = new RectF();

    public DidipayLoadingDrawable(Context context, DidipayLoadingOptions options) {
        // No user of the bar listens for the end of the success animation.
        mDelegate = new DidipayLoadingAnimDelegate(context, this, options, null);
    }

    /** The square at the top left of the bounds that the bar is drawn in. */
    public RectF getDrawableBoundsReal() {
        // Keeps the bar round in a non-square view; for example 100 by 60 bounds give a 60 by 60
        // square at the left.
        Rect bounds = getBounds();
        int side = Math.min(bounds.width(), bounds.height());
        mBoundsReal.set(bounds.left, bounds.top, bounds.left + side, bounds.top + side);
        return mBoundsReal;
    }

    public void invalidate() {
        // Reaches the bar through the callback it set, which redraws the bar.
        invalidateSelf();
    }

    public void changeToLoading() {
        mDelegate.changeToLoading();
    }

    public void changeToSuccess() {
        // The delegate gets no bitmap for the success state.
        mDelegate.changeToSuccess(null);
    }

    @Override
    public void draw(Canvas canvas) {
        mDelegate.draw(canvas, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter only affect the paint passed to the delegate; the arc's own
        // paint is not changed.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the circle and arc leave the corners of the bounds undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
