/*
 * Concrete progress drawable with rounded top corners and square bottom corners. Its background
 * and foreground colours can be changed at runtime, and it fills with an 800 ms decelerating
 * animation. The base class pulls these values through its hooks on each draw and on each
 * setProgress call.
 */
package com.didi.nav.sdk.common.widget.progress;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

public class BigPicBgDrawable extends SmoothProgressDrawable {
    private static final long ANIM_DURATION = 800;

    private float topRadius;
    /**
     * 背景色
     */
    private int bgColor;
    /**
     * 前景色
     */
    private int foregroundColor;


    /**
     *
     * @param topRadius  上部圆角、暂不支持设置每个角的圆角大小
     * @param bgColor    背景色
     * @param fgColor    前景色
     */
    public BigPicBgDrawable(float topRadius, int bgColor, int fgColor) {
        this.topRadius = topRadius;
        this.bgColor = bgColor;
        this.foregroundColor = fgColor;
    }

    /**
     * 更新背景色
     * @param bgColor 背景色值
     */
    public void updateBackgroudColor(int bgColor) {
        this.bgColor = bgColor;
        // Redraws right away, so the new colour shows without waiting for a progress change.
        invalidateSelf();
    }

    /**
     * 更新前景色
     * @param foregroundColor 前景色值
     */
    public void updateForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
        invalidateSelf();
    }

    @Override
    protected float[] getRadius() {
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the top two corners are rounded.
        return new float[]{topRadius,topRadius,topRadius,topRadius,0,0,0,0};
    }

    @Override
    protected int getBackgroudColor() {
        return bgColor;
    }

    @Override
    protected int getForegroundColor() {
        return foregroundColor;
    }

    @Override
    protected TimeInterpolator getInterpolator() {
        // A new interpolator is created for every setProgress animation.
        return new DecelerateInterpolator();
    }

    @Override
    protected long getAnimDuration() {
        return ANIM_DURATION;
    }
}
