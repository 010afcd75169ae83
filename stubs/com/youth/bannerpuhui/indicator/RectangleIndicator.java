/*
 * Stand-in for the banner library (package com.youth.bannerpuhui has no first-commit source):
 * written from the app's callers.
 */
package com.youth.bannerpuhui.indicator;

import android.content.Context;
import android.graphics.Canvas;

/** A row of bars, the current page's wider and in the selected colour. */
public class RectangleIndicator extends BaseIndicator {

    private final int mHeight;

    public RectangleIndicator(Context context) {
        super(context);
        mHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = config.getIndicatorSize();
        if (count <= 1) {
            setMeasuredDimension(0, 0);
            return;
        }
        int width = (count - 1) * (config.getNormalWidth() + config.getIndicatorSpace()) + config.getSelectedWidth();
        setMeasuredDimension(width, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = config.getIndicatorSize();
        float left = 0;
        for (int i = 0; i < count; i++) {
            boolean current = i == config.getCurrentPosition();
            int width = current ? config.getSelectedWidth() : config.getNormalWidth();
            mPaint.setColor(current ? config.getSelectedColor() : config.getNormalColor());
            canvas.drawRect(left, 0, left + width, mHeight, mPaint);
            left += width + config.getIndicatorSpace();
        }
    }
}
