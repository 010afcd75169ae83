/*
 * Draws a row of round page dots for a banner indicator, one per page, with the current page in
 * the selected colour and size. onMeasure reads the shared config, stores the radii and sizes the
 * view. onDraw then lays the circles out from left to right using those stored radii, so it relies
 * on a measure pass having run first.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.youth.bannerpuhui.indicator.BaseIndicator;

public class SelfCircleIndicator extends BaseIndicator {

    private int selectColor = Color.parseColor("#FE9933");
    private int normalColor = Color.parseColor("#FFEDEDED");
    private int mNormalRadius;
    private int mSelectedRadius;
    private int maxRadius;

    public SelfCircleIndicator(Context context) {
        this(context, null);
    }

    public SelfCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radii come from integer halving, so an odd width such as 11 gives a radius of 5.
        mNormalRadius = (config.getNormalWidth()) / 2;
        mSelectedRadius = config.getSelectedWidth() / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = config.getIndicatorSize();
        // With one page or none, the size set by the superclass stands and onDraw draws nothing.
        if (count > 1) {
            mNormalRadius = (config.getNormalWidth()) / 2;
            mSelectedRadius = config.getSelectedWidth() / 2;
            maxRadius = Math.max(mSelectedRadius, mNormalRadius);
            // Example: 3 pages, space 10, selected width 20 and normal width 10 give 2*10 + 20 +
            // 2*10 = 60 px.
            float width = (count - 1) * config.getIndicatorSpace() + config.getSelectedWidth()
                    + (count - 1) * config.getNormalWidth();
            int measureWidth = (int) width;
            int measureHeight = Math.max(config.getNormalWidth(), config.getSelectedWidth());
            setMeasuredDimension(measureWidth, measureHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int mIndicatorSize = config.getIndicatorSize();
        float startX = 0;
        if (mIndicatorSize > 1) {
            for (int i = 0; i < mIndicatorSize; i++) {
                mPaint.setColor(config.getCurrentPosition() == i ? selectColor : normalColor);
                int width = config.getCurrentPosition() == i ? config.getSelectedWidth()
                        : config.getNormalWidth();
                float widthRadius = config.getCurrentPosition() == i ? mSelectedRadius
                        : mNormalRadius;
                // Every dot is centred vertically at maxRadius, which is half the measured height.
                // With page 0 selected at width 20, the first dot is centred at x 10, and the next
                // dot starts at 20 + space.
                canvas.drawCircle(startX + widthRadius, maxRadius, widthRadius, mPaint);
                startX += width + config.getIndicatorSpace();
            }
        }
    }
}
