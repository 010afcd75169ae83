/*
 * A bubble tip view with a text area and a close control that scales in and out from near its
 * top-right corner. Taps on either are dropped when UtilsFunction.isFastClick reports a rapid
 * repeat. A close tap first starts the animated dismiss and then calls the close listener, while a
 * text tap only calls the content listener.
 */
package com.didi.nav.driving.sdk.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.sdk.common.utils.UtilsFunction;

/**
 * 小助手引导tips
 */
public class AssistGuideTipsView extends ConstraintLayout {

    private TextView tvBubble;
    private View vClose;

    private OnClickListener onContentClickListener;
    private OnClickListener onCloseClickListener;

    public AssistGuideTipsView(Context context) {
        this(context, null);
    }

    public AssistGuideTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssistGuideTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Inflates the bubble layout into this view, so the ids looked up below must exist in it.
        inflate(context, R.layout.selfdriving_assitance_bubble_tips_view, this);
        setBackground(ContextCompat.getDrawable(context, R.drawable.selfdriving_assist_tips_bg));
        tvBubble = findViewById(R.id.tv_assist_tips);
        vClose = findViewById(R.id.iv_close);
        tvBubble.setOnClickListener(v -> {
            if (UtilsFunction.isFastClick()) {
                return;
            }
            if (onContentClickListener != null) {
                onContentClickListener.onClick(v);
            }
        });
        vClose.setOnClickListener(v -> {
            if (UtilsFunction.isFastClick()) {
                return;
            }
            // The view hides itself on close, so the close listener does not need to dismiss it.
            dismiss();
            if (onCloseClickListener != null) {
                onCloseClickListener.onClick(v);
            }
        });
    }

    public void setGuideTips(CharSequence tips) {

        tvBubble.setText(tips);
    }

    public void setOnContentClickListener(OnClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    public void setOnCloseCLickListener(OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }


    public void show(boolean animate) {
        if (animate) {
            startAnimation(true);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * The animated path ends INVISIBLE and keeps the layout space, while the plain path sets GONE.
     */
    public void dismiss(boolean animate) {
        if (animate) {
            startAnimation(false);
        } else {
            setVisibility(GONE);
        }
    }

    public void show() {
        show(true);
    }

    public void dismiss() {
        dismiss(true);
    }

    /**
     * Animates the scale from 0 to 1 with an overshoot over 200 ms; hiding plays the same animator
     * in reverse, from 1 to 0.
     */
    private void startAnimation(final boolean isShow) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                // The pivot sits on the top edge, one eighth of the width in from the right, e.g.
                // a width of 400 gives 400 - 50 = 350.
                setPivotX(getWidth() - (getWidth() >> 3));
                setPivotY(0);
                setScaleX(val);
                setScaleY(val);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isShow) {
                    // Starts from zero scale before becoming visible, so the first frame does not
                    // appear at full size.
                    setScaleX(0);
                    setScaleY(0);
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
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
}
