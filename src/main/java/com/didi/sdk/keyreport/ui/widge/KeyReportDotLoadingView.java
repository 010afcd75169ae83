/*
 * Animates three dots drawn in code. startLoading runs an endless animator whose value picks the
 * lit dot, and each update redraws. onDraw paints that dot in the accent colour and the others
 * light grey. stopLoading cancels and drops the animator, and detaching from the window calls it.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Three dots lighting up in turn while event details load. */
public class KeyReportDotLoadingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private int mLit;

    public KeyReportDotLoadingView(Context context) {
        this(context, null);
    }

    public KeyReportDotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        stopLoading();
        // The value climbs from 0 to 3 in each 900 ms cycle; the modulo in the listener folds the
        // end value 3 back to 0, so only indexes 0 to 2 are ever lit.
        mAnimator = ValueAnimator.ofInt(0, 3);
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mLit = (int) animation.getAnimatedValue() % 3;
            invalidate();
        });
        mAnimator.start();
    }

    public void stopLoading() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    public boolean isLoading() {
        return mAnimator != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is at most a tenth of the width, so three dots spaced 3 radii apart span 8
        // radii. A 100 by 40 view gives radius 10 and centres at 20, 50 and 80.
        float radius = Math.min(getWidth() / 10f, getHeight() / 2f);
        for (int i = 0; i < 3; i++) {
            mPaint.setColor(i == mLit ? Color.rgb(0x2D, 0x7F, 0xF9) : Color.LTGRAY);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 3, getHeight() / 2f, radius, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }
}
