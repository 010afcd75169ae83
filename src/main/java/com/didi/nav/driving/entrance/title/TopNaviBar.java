/*
 * Custom top bar built from two parts: a status-bar spacer, and a navigation strip with a back
 * icon and a title. The bar can slide up out of view under caller control. Each style setter
 * toggles and colours one part, then rebuilds the slide animator, because the animator's end
 * offset is the bar's visible height measured when it is built. Callers drive the slide by passing
 * a progress value to setAnimationProgress; the animator is never started.
 */
package com.didi.nav.driving.entrance.title;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.nav.driving.sdk.entrance.R;
import com.didi.nav.driving.sdk.util.StatusBarUtils;

public class TopNaviBar extends FrameLayout {

    public static final int STYLE_GONE = -1;
    public static final int STYLE_TRANSPARENT = 1;
    public static final int STYLE_WHITE = 2;

    private View mLayout;
    private View mStatusBarPlaceholder;
    private View mNaviBarContainer;
    private View mBackIcon;
    private TextView mTitleTv;

    private View.OnClickListener mOnBackClickListener;

    /**
     * Holds an end offset fixed at creation, so it must be rebuilt whenever either part's
     * visibility changes.
     */
    private ObjectAnimator mAnimation = null;

    public TopNaviBar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TopNaviBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopNaviBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mLayout = LayoutInflater.from(context).inflate(R.layout.v_top_navi_bar, this, true);
        mStatusBarPlaceholder = mLayout.findViewById(R.id.status_bar_placeholder);
        mNaviBarContainer = mLayout.findViewById(R.id.navi_bar_container);
        mBackIcon = mLayout.findViewById(R.id.back_icon);
        mTitleTv = (TextView) mLayout.findViewById(R.id.title_tv);

        // The listener is read at click time, so one set after inflation still takes effect; while
        // none is set, taps do nothing.
        mBackIcon.setOnClickListener(v -> {
            if (mOnBackClickListener != null) {
                mOnBackClickListener.onClick(v);
            }
        });
        // Built once here so setAnimationProgress works even if no style setter is ever called;
        // the height then reflects the visibilities the inflated layout starts with.
        resetAnimation();
    }

    /**
     * Sums only the visible parts: the live system status bar height when the spacer shows, plus
     * the fixed strip dimension when the strip shows. With both parts gone the result is 0.
     */
    public int getTotalHeight() {
        int height = 0;

        if (mStatusBarPlaceholder.getVisibility() == View.VISIBLE) {
            height += getSystemStatusBarHeight();
        }
        if (mNaviBarContainer.getVisibility() == View.VISIBLE) {
            height += getResources().getDimensionPixelSize(R.dimen.selfdriving_entrance_navi_bar_container_height);
        }
        return height;
    }

    private void resetAnimation() {
        // Keeps the default ObjectAnimator duration of 300 ms, so progress 0..1 maps to 0..300 ms
        // of play time; when the total height is 0 the bar does not move at all.
        mAnimation = ObjectAnimator.ofFloat(this, "TranslationY", 0.0f, -getTotalHeight());
    }

    /**
     * Maps progress onto play time as a fraction of the animator's duration, so progress 0.5
     * seeks halfway through the slide.
     */
    public void setAnimationProgress(float progress) {
        mAnimation.setCurrentPlayTime((long) (progress * mAnimation.getDuration()));
    }

    /**
     * An unknown style value leaves the spacer untouched, but the animator is still rebuilt.
     */
    public void setStatusBarStyle(int style) {
        switch (style) {
            case STYLE_GONE:
                mStatusBarPlaceholder.setVisibility(View.GONE);
                break;

            case STYLE_TRANSPARENT:
            case STYLE_WHITE:
                mStatusBarPlaceholder.setVisibility(VISIBLE);
                mStatusBarPlaceholder.setBackgroundColor(style == STYLE_TRANSPARENT ? Color.TRANSPARENT : Color.WHITE);
                // The spacer height is set from the device's status bar height on each call, so it
                // does not depend on the height in the layout.
                ViewGroup.LayoutParams params = mStatusBarPlaceholder.getLayoutParams();
                params.height = getSystemStatusBarHeight();
                mStatusBarPlaceholder.setLayoutParams(params);
                break;

        }
        resetAnimation();
    }

    /**
     * Only the white style shows the title; the transparent style keeps the strip visible but
     * hides the title.
     */
    public void setNaviBarStyle(int style) {
        switch (style) {
            case STYLE_GONE:
                mNaviBarContainer.setVisibility(View.GONE);
                break;

            case STYLE_TRANSPARENT:
                mNaviBarContainer.setVisibility(View.VISIBLE);
                mNaviBarContainer.setBackgroundColor(Color.TRANSPARENT);
                mTitleTv.setVisibility(GONE);
                break;

            case STYLE_WHITE:
                mNaviBarContainer.setVisibility(View.VISIBLE);
                mNaviBarContainer.setBackgroundColor(Color.WHITE);
                mTitleTv.setVisibility(VISIBLE);
                break;

        }
        resetAnimation();
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
        mOnBackClickListener = onBackClickListener;
    }

    private int getSystemStatusBarHeight() {
        return StatusBarUtils.getStatusBarHeight(getContext());
    }
}
