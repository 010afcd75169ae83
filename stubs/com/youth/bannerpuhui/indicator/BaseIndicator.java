/*
 * Stand-in for the banner library (package com.youth.bannerpuhui has no first-commit source): written from the app's callers.
 */
package com.youth.bannerpuhui.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.youth.bannerpuhui.config.IndicatorConfig;

/** A view drawing the banner's page dots from {@link #config}; subclasses measure and draw. */
public class BaseIndicator extends View {

    protected IndicatorConfig config;
    protected Paint mPaint;

    public BaseIndicator(Context context) {
        this(context, null);
    }

    public BaseIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        config = new IndicatorConfig()
                .setNormalWidth((int) (5 * density))
                .setSelectedWidth((int) (7 * density))
                .setIndicatorSpace((int) (5 * density));
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public IndicatorConfig getIndicatorConfig() {
        return config;
    }

    /** The banner tells the page count and the current page. */
    public void onPageChanged(int count, int currentPosition) {
        config.setIndicatorSize(count).setCurrentPosition(currentPosition);
        requestLayout();
        invalidate();
    }
}
