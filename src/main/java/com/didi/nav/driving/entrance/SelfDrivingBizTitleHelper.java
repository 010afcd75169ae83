/*
 * Slides a title bar between shown and hidden. The bar is inflated from a ViewStub and moved by a
 * ValueAnimator whose progress runs from 0 (fully shown) to 1 (fully hidden); each animation frame
 * stores that progress and passes it on to the bar. Call onCreateView first: until then the height
 * reads 0 and progress is only recorded. showTitleBar and hideTitleBar cancel any running
 * animation and start from the current progress, so reversing halfway carries on from where the
 * bar is, over a shorter duration. Back clicks are forwarded to a listener that can be set or
 * replaced at any time.
 */
package com.didi.nav.driving.entrance;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewStub;

import com.didi.nav.driving.entrance.title.TopNaviBar;
import com.didi.nav.driving.sdk.entrance.R;
import com.didi.nav.sdk.common.utils.MR2Log;

class SelfDrivingBizTitleHelper {

    private static final String TAG = "SelfDrivingBizTitleHelper";

    private static final float ANIM_PROGRESS_MAX = 1.0f;
    private static final float ANIM_PROGRESS_MIN = 0.0f;

    private TopNaviBar mBizTitleBar;
    private View.OnClickListener mOnBackClickListener;

    private ValueAnimator mTitleBarAnimator;
    /**
     * Starts at 0, so the bar counts as shown before any animation has run.
     */
    private float mAnimatorProgress = ANIM_PROGRESS_MIN;

    void onCreateView(ViewStub viewStub) {
        // ViewStub替换
        View inflate = viewStub.inflate();
        mBizTitleBar = inflate.findViewById(R.id.selfdriving_entrance_titlebar);
        mBizTitleBar.setStatusBarStyle(2);
        mBizTitleBar.setNaviBarStyle(2);
        mBizTitleBar.setTitle("导航");
        // The field is read at click time, so a listener set before or after onCreateView is
        // honoured, and clicks do nothing while it is null.
        mBizTitleBar.setOnBackClickListener(v -> {
            if (mOnBackClickListener != null) {
                mOnBackClickListener.onClick(v);
            }
        });
    }

    public void setOnBackClickListener(View.OnClickListener clickListener) {
        mOnBackClickListener = clickListener;
    }

    void onResume() {

    }

    void onDestroyView() {

    }

    /**
     * 获取业务标题栏的高度
     */
    int getTitleBarHeight() {
        return mBizTitleBar != null ? mBizTitleBar.getTotalHeight() : 0;
    }

    /**
     * 业务标题栏是否可见
     */
    boolean isTitleBarVisible() {
        // True whenever the bar is not fully hidden, including partway through a hide animation.
        return Float.compare(mAnimatorProgress, ANIM_PROGRESS_MAX) < 0;
    }

    /**
     * 业务标题栏动画是否正在播放
     */
    boolean isTitleBarAnimPlaying() {
        return mTitleBarAnimator != null && mTitleBarAnimator.isRunning();
    }

    /**
     * 显示标题栏
     *
     * @param animDurationMillis 动画时长
     */
    void showTitleBar(final long animDurationMillis) {
        MR2Log.i(TAG, "showTitleBar animDurationMillis=" + animDurationMillis);

        // Cancelling stops the old animator's update callbacks, so two animators never write
        // progress at the same time.
        if (mTitleBarAnimator != null && mTitleBarAnimator.isRunning()) {
            mTitleBarAnimator.cancel();
        }

        mTitleBarAnimator = ValueAnimator.ofFloat(mAnimatorProgress, ANIM_PROGRESS_MIN);
        // The duration scales with the distance left to travel. For example, at progress 0.4 with
        // 500 ms passed in, showing takes 200 ms; at progress 0 the duration is 0.
        mTitleBarAnimator.setDuration((long) (mAnimatorProgress * animDurationMillis));
        mTitleBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                SelfDrivingBizTitleHelper.this.update((float) animation.getAnimatedValue());
            }

        });
        mTitleBarAnimator.start();
    }

    /**
     * 隐藏标题栏
     *
     * @param animDurationMillis 动画时长
     */
    void hideTitleBar(long animDurationMillis) {
        MR2Log.i(TAG, "hideTitleBar animDurationMillis=" + animDurationMillis);

        if (mTitleBarAnimator != null && mTitleBarAnimator.isRunning()) {
            mTitleBarAnimator.cancel();
        }

        mTitleBarAnimator = ValueAnimator.ofFloat(mAnimatorProgress, ANIM_PROGRESS_MAX);
        // The remaining distance sets the time here too: at progress 0.4 with 500 ms, hiding takes
        // (1 - 0.4) * 500 = 300 ms.
        mTitleBarAnimator.setDuration((long) ((ANIM_PROGRESS_MAX - mAnimatorProgress) * animDurationMillis));
        mTitleBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                SelfDrivingBizTitleHelper.this.update((float) animation.getAnimatedValue());
            }

        });
        mTitleBarAnimator.start();
    }

    /**
     * Both animations report here. Progress is recorded even when the bar is not yet inflated, so
     * the visibility checks stay consistent.
     */
    private void update(float animatorProgress) {
        mAnimatorProgress = animatorProgress;

        if (mBizTitleBar != null) {
            mBizTitleBar.setAnimationProgress(animatorProgress);
        }
    }

}
