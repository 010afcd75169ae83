/*
 * A tip bar that offers a suggested place, shows a fixed prefix plus the place name, and reports
 * taps through SelfDrivingOmega. Its child views are bound in onFinishInflate, so it must be
 * inflated from XML, which fits its two constructors that take attributes. Showing and hiding
 * scale the bar from the middle of its left edge.
 */
package com.didi.nav.driving.sdk.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;

public class DGPTipsView extends LinearLayout {
    private TextView mTvContent;

    private OnClickListener onContentClickListener;
    private OnClickListener onCloseClickListener;

    private PoiInfo mPoiInfo;

    public DGPTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DGPTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvContent = findViewById(R.id.tv_tips_content_1_line);
        mTvContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs before the content listener, and only after setContent has stored
                // a place.
                if (mPoiInfo != null) {
                    SelfDrivingOmega.trackDestRecCK(0, mPoiInfo.id,
                            mPoiInfo.latitude, mPoiInfo.longitude);
                }
                if (onContentClickListener != null) {
                    onContentClickListener.onClick(v);
                }
            }
        });
        View vClose = findViewById(R.id.iv_close);
        vClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close listener runs before tracking; this view does not hide itself on
                // close.
                if (onCloseClickListener != null) {
                    onCloseClickListener.onClick(v);
                }
                if (mPoiInfo != null) {
                    SelfDrivingOmega.trackTipPop(mPoiInfo.id,
                            mPoiInfo.latitude, mPoiInfo.longitude);
                }
            }
        });
    }

    public void setContent(PoiInfo poiInfo) {
        // A null place, or one without a name, is ignored, and the earlier text and place are
        // kept.
        if (poiInfo == null || TextUtils.isEmpty(poiInfo.name)) {
            return;
        }
        if (getContext() != null) {
            String content = getContext().getResources().getString(R.string.selfdriving_go_tip);
            // The text is the resource prefix followed directly by the name, with no separator
            // added here.
            mTvContent.setText(content + poiInfo.name);
        }
        mPoiInfo = poiInfo;
    }

    public void showTips() {
        startAnimation(true);
    }

    public void dismissTips() {
        startAnimation(false);
    }

    private void startAnimation(final boolean isShow) {
        // The height is read once at the start, so the pivot does not follow size changes during
        // the animation.
        final int height = getHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();

                setPivotX(0);
                // The pivot is at the left edge, halfway down, using integer division, e.g. a
                // height of 121 gives 60.
                setPivotY(height / 2);
                setScaleX(val);
                setScaleY(val);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isShow) {
                    setScaleX(0);
                    setScaleY(0);
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding ends INVISIBLE, so the bar keeps its layout space.
                setVisibility(isShow ? VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        if (isShow) {
            animator.start();
        } else {
            animator.reverse();
        }
    }

    public void setOnContentClickListener(OnClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    public void setOnCloseClickListener(OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }
}
