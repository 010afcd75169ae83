/*
 * Holds the state that the bar's drawing shares: when loading started, whether success is shown,
 * and the arc paint, which is built lazily. changeToLoading resets that state and asks the
 * drawable to redraw. Each draw of the arc then asks for the next one, so the spinner only
 * animates while the drawable keeps being drawn.
 */
package com.valrelin.ui.loadingstate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the loading bar for its drawable: the background circle and the turning loading arc here,
 * the success state in the subclass.
 */
public abstract class DidipayLoadingBaseDelegate {
    protected DidipayLoadingDrawable mParent;
    protected DidipayLoadingOptions mDidipayLoadingOptions;
    protected Bitmap successIcon;
    protected long startShowSuccessTime;
    protected boolean successState;
    /**
     * Set at construction and by changeToLoading; the arc's angle is measured from this time.
     */
    private long startLoadingTime;
    private Paint arcPaint = null;

    public DidipayLoadingBaseDelegate(Context context, DidipayLoadingDrawable mParent, DidipayLoadingOptions options) {
        this.mParent = mParent;
        this.mDidipayLoadingOptions = options;
        startLoadingTime = System.currentTimeMillis();
    }

    public void changeToLoading() {
        successState = false;
        startLoadingTime = System.currentTimeMillis();
        mParent.invalidate();
    }

    public abstract void changeToSuccess(Bitmap bitmap);

    public abstract void draw(Canvas canvas, Paint paint);

    protected void initBackground(Canvas canvas, Paint paint, int centerX, int centerY, int radius, boolean drawBg) {
        // A fully transparent background colour skips the fill.
        if (drawBg && Color.alpha(mDidipayLoadingOptions.bgColor) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mDidipayLoadingOptions.bgColor);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    /** One turn a second; the drawable is invalidated again so the arc keeps turning. */
    protected void drawLoadingView(Canvas canvas) {
        RectF rect = new RectF(mParent.getDrawableBoundsReal());
        // A stroke straddles its path, so insetting by half the width keeps the whole arc inside
        // the square.
        float inset = mDidipayLoadingOptions.borderWidth / 2f;
        rect.inset(inset, inset);
        long elapsed = System.currentTimeMillis() - startLoadingTime;
        // At 250 ms elapsed the start angle is 250 * 360 / 1000 - 90 = 0 degrees (three o'clock);
        // at 0 ms it is -90 (straight up). The 270-degree sweep leaves a quarter gap.
        canvas.drawArc(rect, elapsed % 1000 * 360f / 1000f - 90f, 270f, false, getArcPaint());
        mParent.invalidate();
    }

    private Paint getArcPaint() {
        // Built on the first draw from the options as they are at that moment; later changes to
        // the options don't reach it.
        if (arcPaint == null) {
            arcPaint = new Paint();
            arcPaint.setAntiAlias(true);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(mDidipayLoadingOptions.borderWidth);
            arcPaint.setStrokeCap(mDidipayLoadingOptions.style == 1 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            arcPaint.setColor(mDidipayLoadingOptions.colors[0]);
        }
        return arcPaint;
    }
}
