/*
 * setMakerData drives the view from a RemainChargingGunEvent: it sets the title, shows or hides
 * the fast and slow rows, and switches between a fixed blue gradient and a looping warning
 * animation. The animator, gradient drawable and shadow paint are shared state: each frame
 * recolours the drawable and the paint's shadow and invalidates, and onDraw paints a rounded
 * rectangle with that shadow inside the padding reserved for it. mWarnAnimating records that a
 * warning is wanted, so onAttachedToWindow can restart the loop that onDetachedFromWindow cancels.
 */
package com.didi.nav.ui.widget;

import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.nav.driving.sdk.base.event.RemainChargingGunEvent;
import com.didi.nav.ui.R;

/**
 * 展示终点充电站快充、慢充的空闲枪数与总枪数，预警时背景与阴影循环闪烁
 */
public class RemainingChargingGunView extends RelativeLayout {
    private LinearLayout mChargeLy;
    private Context mContext;
    /**
     * Used only for the rounded rectangle in onDraw; its shadow layer is set by the animator or
     * cleared by setMakerData.
     */
    private Paint shadowPaint = new Paint();
    private GradientDrawable gradientDrawable = new GradientDrawable();
    /**
     * Runs 0 to 1 and back to 0, so each 3000 ms cycle fades the warning in and out and the repeat
     * starts again at 0 without a jump.
     */
    private ValueAnimator colorAnimation = ValueAnimator.ofFloat(0f, 1f, 0f);
    private boolean mWarnAnimating;
    private TextView mChargeTitle;
    private LinearLayout mFastGunInfoLl, mSlowGunInfoLl;
    private TextView mFastFreeGunTV, mFastTotalGunTV, mSlowFreeGunTv, mSlowTotalGunTv;
    /**
     * Shadow blur radius and padding in pixels; 6 dp at density 3 gives 6 × 3 + 0.5 = 18.5,
     * truncated to 18 for the padding.
     */
    private float shadowSize = dp2px(6f);

    public RemainingChargingGunView(Context context) {
        this(context, null);
    }

    public RemainingChargingGunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemainingChargingGunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_remaining_charging_gun, this);
        mChargeLy = (LinearLayout) findViewById(R.id.charge_ly);
        mFastGunInfoLl = (LinearLayout) findViewById(R.id.fast_gun_info_ll);
        mChargeTitle = (TextView) findViewById(R.id.txt_charge_title);
        mFastFreeGunTV = (TextView) findViewById(R.id.free_gun_num_tv);
        mFastTotalGunTV = (TextView) findViewById(R.id.total_gun_num_tv);
        mSlowGunInfoLl = (LinearLayout) findViewById(R.id.slow_gun_info_ll);
        mSlowFreeGunTv = (TextView) findViewById(R.id.free_slow_gun_num_tv);
        mSlowTotalGunTv = (TextView) findViewById(R.id.total_slow_gun_num_tv);
        // Software rendering makes the shadow layer on a shape visible in onDraw; hardware
        // acceleration draws shape shadows only on newer Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // ViewGroups skip onDraw by default; without this the shadow rectangle would never be
        // drawn.
        setWillNotDraw(false);
        // Equal padding on every side keeps children inside the rectangle onDraw insets by
        // shadowSize, leaving room for the blur.
        setPadding((int) shadowSize, (int) shadowSize, (int) shadowSize, (int) shadowSize);

        colorAnimation.setDuration(3000);
        colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimation.setInterpolator(new LinearInterpolator());
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: at fraction 0.5, reached 750 ms and again 2250 ms into a cycle, alpha
                // is (int)(0.5 × 255) = 127 and each gradient colour is halfway between its two
                // endpoints.
                float fraction = (float) animation.getAnimatedValue();
                int startColor = (int) new ArgbEvaluator().evaluate(fraction, 0xffe97e69, 0xffdf0d0d);
                int endColor = (int) new ArgbEvaluator().evaluate(fraction, 0xfff5c2b8, 0xffe74b4b);
                int alpha = new IntEvaluator().evaluate(fraction, 0, 255);
                int shadowColor = Color.argb(alpha, 219, 45, 10);

                // Blur radius equals the padding, so at full alpha the glow reaches the view's
                // edge.
                shadowPaint.setShadowLayer(shadowSize, 0, 0, shadowColor);
                // The same drawable is recoloured each frame and set again as background;
                // invalidate redraws the shadow in onDraw.
                gradientDrawable.setColors(new int[]{startColor, endColor});
                mChargeLy.setBackground(gradientDrawable);
                invalidate();
            }
        });

        // Initial non-warning look: top-to-bottom gradient with 8 dp corners, the same radius
        // onDraw uses for the shadow.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gradientDrawable.setCornerRadius(dp2px(8f));
        gradientDrawable.setColors(new int[]{0xff4280eb, 0xff84acf2});
        mChargeLy.setBackground(gradientDrawable);
    }

    /**
     * The event must not be null; each call resets title, animation state and both rows, and a
     * repeated warn call leaves an already running animation alone.
     */
    public void setMakerData(RemainChargingGunEvent remainChargingGunPointInfo) {
        if (remainChargingGunPointInfo.isWarn()) {
            mChargeTitle.setText("空闲枪预警");
            mWarnAnimating = true;
            if (!colorAnimation.isRunning()) {
                colorAnimation.start();
            }
        } else {
            mChargeTitle.setText("终点充电站");
            mWarnAnimating = false;
            if (colorAnimation.isRunning()) {
                // cancel stops at the current frame's colours, so the gradient and shadow are
                // reset explicitly below.
                colorAnimation.cancel();
            }
            gradientDrawable.setColors(new int[]{0xff4280eb, 0xff84acf2});
            mChargeLy.setBackground(gradientDrawable);
            // A zero radius removes the shadow layer, so the colour passed has no visible effect.
            shadowPaint.setShadowLayer(0 , 0, 0 ,Color.parseColor("#DB2D0A"));
        }
        //快充
        if (remainChargingGunPointInfo.getTotalFast() > 0 && remainChargingGunPointInfo.getFreeFast() >= 0) {
            mFastGunInfoLl.setVisibility(VISIBLE);
            mFastTotalGunTV.setText("" + remainChargingGunPointInfo.getTotalFast());
            mFastFreeGunTV.setText("" + remainChargingGunPointInfo.getFreeFast());
        }else{
            mFastGunInfoLl.setVisibility(GONE);
        }
        //慢充
        if (remainChargingGunPointInfo.getTotalSlow() > 0 && remainChargingGunPointInfo.getFreeSlow() >= 0) {
            mSlowGunInfoLl.setVisibility(VISIBLE);
            mSlowTotalGunTv.setText("" + remainChargingGunPointInfo.getTotalSlow());
            mSlowFreeGunTv.setText("" + remainChargingGunPointInfo.getFreeSlow());
        }else{
            mSlowGunInfoLl.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop cancelled on detach, only if the last setMakerData asked for a
        // warning.
        if (mWarnAnimating && !colorAnimation.isRunning()) {
            colorAnimation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the infinite animator from recolouring and invalidating a
        // view that is no longer shown.
        colorAnimation.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by shadowSize on each side, as the padding is: a 300 × 120 px view at density 3
        // gives a rectangle from 18.5 to 281.5 across and 18.5 to 101.5 down.
        RectF rectF = new RectF(shadowSize, shadowSize, getWidth() - shadowSize, getHeight() - shadowSize);
        // Drawn in onDraw, before children are dispatched, so the rectangle and its shadow sit
        // beneath the charge layout.
        canvas.drawRoundRect(rectF, dp2px(8f), dp2px(8f), shadowPaint);
    }

    /**
     * Uses system display metrics rather than this view's context and adds 0.5 so an int cast
     * rounds; 8 dp at density 2.75 gives 22.5.
     */
    public float dp2px(Float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }
}
