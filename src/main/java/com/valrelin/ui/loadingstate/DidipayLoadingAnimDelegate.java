package com.valrelin.ui.loadingstate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

/**
 * Draws a circular loading indicator and turns it into an animated success check mark. On each
 * frame, draw takes the parent drawable's bounds, paints the background through initBackground,
 * and then draws either the loading view or, once changeToSuccess has set successState, the check
 * mark. changeToSuccess starts startAnima, which chains three ValueAnimators: a fill phase driving
 * lineValue, then the left stroke and then the right stroke of the check. Each animator writes its
 * field and invalidates the parent so the next draw picks the value up. When the set ends, the
 * shared listener's onPreAnimationEnd tells the callback.
 */
public class DidipayLoadingAnimDelegate extends DidipayLoadingBaseDelegate {
    /**
     * Length of the short check stroke, from 0 to radius/2, written by the valueLeft animator.
     */
    private float lineValueLeft = 0;
    /**
     * Progress of the long check stroke, from 0 to radius/2, turned into a 0..1 fraction in
     * drawSuccessIcon.
     */
    private float lineValueRight = 0;
    /**
     * Fill-phase progress, from 0 to 2*radius; while above 0 the coloured disc is drawn with a
     * shrinking white circle over it.
     */
    private float lineValue = 0;
    /**
     * Created on the first startAnima and reused after that; its isStarted() tells the drawing
     * code whether the success animation is still running.
     */
    private DidipayLoadingAnimatorListener loadingAnimatorListener;

    private DidipayLoadingbarAnimCallback callback;
    public DidipayLoadingAnimDelegate(Context context, DidipayLoadingDrawable mParent, DidipayLoadingOptions options, DidipayLoadingbarAnimCallback callback) {
        super(context, mParent, options);
        this.callback = callback;
    }

    public void setCallback(DidipayLoadingbarAnimCallback callback) {
        this.callback = callback;
    }

    @Override
    public void changeToSuccess(Bitmap bitmap) {
        successIcon = bitmap;
        startShowSuccessTime = System.currentTimeMillis();
        // Setting this flag is what makes draw switch from the loading view to the check mark on
        // the next frame.
        successState = true;

        RectF rect = mParent.getDrawableBoundsReal();
        // Radius is half the drawable width; for example, bounds 100 px wide give radius 50, so
        // the check strokes animate to 25 px.
        int radius = (int) (rect.right - rect.left) / 2;

        startAnima(radius);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rect = mParent.getDrawableBoundsReal();
        int radius = (int) (rect.right - rect.left) / 2;
        int centerX = (int) (rect.left + (rect.right - rect.left) / 2f);
        // centerY is offset by half the width rather than the height, so the drawing relies on
        // square bounds.
        int centerY = (int) (rect.top + (rect.right - rect.left) / 2f);
        initBackground(canvas, paint, centerX, centerY, radius, !successState);
        if (successState) {
            drawSuccessIcon(canvas, radius);
        } else {
            drawLoadingView(canvas);
        }
    }

    private void drawSuccessIcon(Canvas canvas, float radius) {
        // Coordinates are measured from the canvas origin with the circle centred at (radius,
        // radius). With radius 50 the check starts at (27.5, 50) and its long stroke aims at (75,
        // 37.5).
        float startX = radius / 2f * 1.1f;
        float startY = radius * 1.0f;
        float endX = radius * 1.5f;
        float endY = radius * 1.5f / 2f;

        // Once the animation set has stopped, the left stroke is pinned to its full length
        // radius/2, so a final value past it cannot make the stroke overshoot.
        if (loadingAnimatorListener != null && !loadingAnimatorListener.isStarted() && lineValueLeft >= radius / 2f) {
            lineValueLeft = radius / 2f;
        }
        float renderX = radius / 2f + lineValueLeft;
        float renderY = startY + lineValueLeft;

        // The 0.9 scale pulls the corner of the check inward; at full length with radius 50 the
        // corner lands at (45, 67.5) instead of (50, 75).
        renderX = 0.9f * renderX;
        renderY = 0.9f * renderY;

        if (lineValue > 0) {
            Path path = new Path();
            path.addCircle(radius, radius,
                    radius,
                    Path.Direction.CCW);
            // The clip keeps the disc and the white circle inside the round outline for the rest
            // of this draw.
            canvas.clipPath(path);
            canvas.drawPath(path, getProgressPaint());

            path = new Path();
            // The white circle's radius shrinks linearly from radius+borderWidth to 0 as lineValue
            // goes from 0 to 2*radius. For example, radius 50, border 4 and lineValue 50 give 54 *
            // 0.75 = 40.5.
            path.addCircle(startX,
                    startY,
                    (radius + mDidipayLoadingOptions.borderWidth) * (1.0f - lineValue / (2f * radius)),
                    Path.Direction.CCW);
            canvas.drawPath(path, getProgressPaintWhite(radius));
        }

        if (lineValueLeft > 0) {
            canvas.drawLine(startX, startY, renderX, renderY,
                    getLinePaint(radius));
        }

        if (lineValueRight > 0) {
            if (loadingAnimatorListener != null && !loadingAnimatorListener.isStarted() && lineValueRight >= radius / 2f) {
                lineValueRight = radius / 2f;
            }
            // Fraction of the long stroke drawn, from 0 to 1; at 1 the line reaches (endX, endY)
            // from the check's corner.
            float invalidValue = lineValueRight / (radius / 2f);
            canvas.drawLine(renderX,
                    renderY,
                    renderX + (endX - renderX) * invalidValue,
                    renderY + (endY - renderY) * invalidValue,
                    getLinePaint(radius));
        }
    }

    private Paint linePaint = null;
    private Paint progressPaint = null;
    private Paint progressPaintWhite = null;

    public void startAnima(float radius) {
        // Each animator runs from 0 to its target length and invalidates the parent on every
        // update so draw repaints with the new field value.
        final ValueAnimator valueLeft = ValueAnimator.ofFloat(0.0f, radius / 2f);
        valueLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lineValueLeft = value;

                Log.i("lineValueLeft", lineValueLeft + "");
                mParent.invalidate();
            }
        });

        final ValueAnimator valueRight = ValueAnimator.ofFloat(0.0f, radius / 2f);
        valueRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lineValueRight = value;
                Log.i("lineValueRight", lineValueRight + "");
                mParent.invalidate();
            }
        });

        final ValueAnimator valueAll = ValueAnimator.ofFloat(0.0f, radius * 2f);
        valueAll.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lineValue = value;
                mParent.invalidate();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // Order is valueAll first, then valueLeft, then valueRight. setDuration gives each child
        // 300 ms, so the full sequence takes about 900 ms.
        animatorSet.play(valueLeft).after(valueAll);
        animatorSet.play(valueRight).after(valueLeft);
        animatorSet.setDuration(300);
        // The listener is built once, but it is added to the new AnimatorSet on every call. The
        // callback is read only when the animation ends, so a later setCallback still takes
        // effect.
        if (loadingAnimatorListener == null) {
            loadingAnimatorListener = new DidipayLoadingAnimatorListener() {
                @Override
                protected void onPreAnimationEnd(Animator animation) {
                    super.onPreAnimationEnd(animation);
                    if (callback != null) {
                        callback.onAnimEnd();
                    }
                }
            };
        }
        animatorSet.addListener(loadingAnimatorListener);
        animatorSet.start();
    }

    /**
     * Built once from the options: the fill colour is colors[0], and later changes to the options
     * do not reach the cached paint.
     */
    private Paint getProgressPaint() {
        if (progressPaint == null) {
            progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.FILL);
            progressPaint.setStrokeWidth(mDidipayLoadingOptions.borderWidth);
            progressPaint.setStrokeCap(mDidipayLoadingOptions.style == 1 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            progressPaint.setColor(mDidipayLoadingOptions.colors[0]);
        }
        return progressPaint;
    }

    private Paint getProgressPaintWhite(float radius) {
        if (progressPaintWhite == null) {
            progressPaintWhite = new Paint();
            progressPaintWhite.setAntiAlias(true);
            progressPaintWhite.setStyle(Paint.Style.FILL);
            progressPaintWhite.setStrokeWidth(mDidipayLoadingOptions.borderWidth);
            progressPaintWhite.setStrokeCap(mDidipayLoadingOptions.style == 1 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            progressPaintWhite.setColor(Color.WHITE);
        }
        if (progressPaintWhite != null) {
            // The stroke width is reset to radius/6 on every call, replacing the border width set
            // when the paint was created.
            progressPaintWhite.setStrokeWidth(radius / 6f);
        }
        return progressPaintWhite;
    }

    /**
     * The paint is cached, but its stroke width is recomputed on every call from the current
     * radius. For example, radius 48 gives 6 px while the animation runs and 8 px once it has
     * stopped.
     */
    private Paint getLinePaint(float radius) {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(radius / 6f);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            linePaint.setColor(Color.WHITE);
        }
        // thinner stroke while the success animation is running
        if (loadingAnimatorListener != null && loadingAnimatorListener.isStarted()) {
            linePaint.setStrokeWidth(radius / 8f);
        } else {
            linePaint.setStrokeWidth(radius / 6f);
        }
        return linePaint;
    }
}
