/*
 * Draws a horizontal progress bar: a background shape filled with the background colour, and a
 * foreground rectangle from the left edge to a right edge that setProgress animates. Both are
 * painted into an offscreen layer, where the foreground uses SRC_IN so it appears only where the
 * background was painted and stays inside its rounded corners. Subclasses supply the colours,
 * radii, interpolator and duration. setProgress reads the background width recorded by the last
 * draw, so progress set before the first draw animates over a width of zero.
 */
package com.didi.nav.sdk.common.widget.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.didi.nav.sdk.common.utils.MR2Log;

public abstract class SmoothProgressDrawable extends Drawable implements Animatable {
    private static final String TAG = "SmoothProgress";

    /**
     * 绘制宿主view的bounds
     */
    private Rect mBounds;

    /**
     * 记录当前绘制进度
     */
    private float mProgress = 0;

    private Path mBackGroundPath = new Path();

    private Paint mPaint = new Paint();

    /**
     * 需要绘制的背景矩形
     */
    private RectF mBackGroudRectF;

    /**
     * 需要绘制的前景矩形
     */
    private RectF mForgroundRectF;

    /**
     * 复合模式
     */
    private PorterDuffXfermode mPorterDuffXfermode;

    private boolean mRunning;

    /**
     * 动画执行器
     */
    private ValueAnimator valueAnimator;

    public SmoothProgressDrawable() {

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mBackGroudRectF = new RectF();
        mForgroundRectF = new RectF();

        // SRC_IN keeps source pixels only where the layer already has alpha, that is, where the
        // background shape was drawn.
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    }


    @Override
    public void scheduleSelf(Runnable what, long when) {
        // The running flag is raised whenever a runnable is scheduled; start itself only
        // invalidates.
        mRunning = true;
        super.scheduleSelf(what, when);
    }

    @Override
    public void start() {
        if (isRunning()) {
            // Already running...
            return;
        }

        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!isRunning()) {
            // Already stopped...
            return;
        }

        // stop only clears the flag; it does not touch the progress animator.
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount;
        // The offscreen layer is needed so SRC_IN composites against this background alone and not
        // against whatever lies under the view.
        saveCount = canvas.saveLayer(0, 0, (mBounds = getBounds()).width(), mBounds.height(), null, Canvas.ALL_SAVE_FLAG);

        mBackGroudRectF.left = mBounds.left;
        mBackGroudRectF.right = mBounds.right;
        mBackGroudRectF.top = mBounds.top;
        mBackGroudRectF.bottom = mBounds.bottom;

        //设置背景色
        mPaint.setColor(getBackgroudColor());

        //绘制圆角背景
        mBackGroundPath.reset();
        float[] radius = getRadius();
        if (radius != null) {
            // The radius array must hold eight values, as Path.addRoundRect expects.
            mBackGroundPath.addRoundRect(mBackGroudRectF, radius, Path.Direction.CW);
        } else {
            mBackGroundPath.addRect(mBackGroudRectF, Path.Direction.CW);
        }
        canvas.drawPath(mBackGroundPath,mPaint);

        //计算前景位置
        mForgroundRectF.left = mBounds.left;
        // right is deliberately left alone here, because it carries the current animated position.
        mForgroundRectF.top = mBounds.top;
        mForgroundRectF.bottom = mBounds.bottom;


        //设置前景色
        mPaint.setColor(getForegroundColor());

        //设置复合模式，进度只绘制在背景范围内
        mPaint.setXfermode(mPorterDuffXfermode);
        //绘制进度
        canvas.drawRect(mForgroundRectF, mPaint);
        //恢复画笔复合模式
        mPaint.setXfermode(null);

        //恢复保存的图层
        canvas.restoreToCount(saveCount);
    }

    /**
     * 设置进度
     * @param progress  0 - 1
     */
    public void setProgress(float progress) {
        MR2Log.i(TAG,"setProgress progress:" + progress);
        // Maps a negative zero to positive zero. Only the upper bound is clamped below; values
        // above 1 become 1.
        if (progress == 0) {
            progress = 0.f;
        }
        if (progress > 1) {
            progress = 1;
        }

        //进度相同不更新
        if (mProgress == progress) {
            MR2Log.i(TAG,"setProgress return for progress not change");
            return;
        }

        if (valueAnimator != null && valueAnimator.isRunning()) {
            // Cancelling also fires onAnimationEnd, which snaps right to the old target. The new
            // animation therefore starts from the previous target, not from the position where it
            // was interrupted.
            valueAnimator.cancel();
            valueAnimator = null;
        }

        // For example, with a width of 300 px, a move from 0.2 to 0.5 animates right from 60 to
        // 150.
        float startRight = mProgress * mBackGroudRectF.width();
        mForgroundRectF.right = startRight;

        float wantRight = mBackGroudRectF.width() * progress;

        // Zero jumps straight to an empty bar without animating.
        if (progress == 0) {
            mForgroundRectF.right = 0;
            invalidateSelf();
        } else {

            valueAnimator = ValueAnimator.ofFloat(startRight,wantRight);

            //添加动画
            valueAnimator.setDuration(getAnimDuration());
            //默认匀速，根据需要设置差值器
            TimeInterpolator interpolator = getInterpolator();
            if (interpolator != null) {
                valueAnimator.setInterpolator(interpolator);
            }
            // Each frame moves the right edge and requests a redraw.
            valueAnimator.addUpdateListener((anim) ->{
                mForgroundRectF.right = (float) anim.getAnimatedValue();
                invalidateSelf();
            });

            //保证最后的wantRight的值
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mForgroundRectF.right = wantRight;
                    invalidateSelf();
                }
            });

            valueAnimator.start();
        }

        //记录当前进度
        this.mProgress = progress;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha is set on the shared paint, so it applies to both the background and the
        // foreground.
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as transparent because rounded corners and alpha leave parts of the bounds
        // uncovered.
        return PixelFormat.TRANSPARENT;
    }

    /**
     *
     * @return : 返回圆角半径的Float数组, 具体使用参照{@link Path#addRoundRect(RectF, float[], Path.Direction)}
     *           如果不需要圆角背景，则返回null
     */
    protected abstract float[] getRadius();

    protected abstract int getBackgroudColor();

    protected abstract int getForegroundColor();

    /**
     * @return 动画加速器
     */
    protected abstract TimeInterpolator getInterpolator();

    /**
     *
     * @return : 返回动画时长
     */
    protected abstract long getAnimDuration();
}
