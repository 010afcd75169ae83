/*
 * Restarts an animation with a duration scaled by how much of the previous one was left, so the
 * replacement carries on smoothly. The interpolator this class installs records currentTime as the
 * remaining fraction, 1 - input, on every frame. When startAnimation gets a started animator, it
 * cancels it and copies that fraction into lastTime. The new animator's duration is then duration
 * × lastTime. The state lives on the instance, so consecutive restarts must go through the same
 * helper.
 */
package com.didi.nav.sdk.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.DecelerateInterpolator;

/**
 * 封装动画的取消与重启，重启时按上次剩余进度缩短时长，使连续动画平滑过渡
 */
public class NavAnimationHelper {
    private static final String TAG = "NavAnimationHelper";

    /**
     * Written by the interpolator on every frame and read only when a running animator is
     * cancelled.
     */
    private float currentTime = 1.0f;
    private float lastTime = 1.0f;

    public interface CreateAnimatorCallback {
        /**
         * 创建新的动画
         *
         * @param needReset 需要重置
         * @return
         */
        Animator onCreateAnimator(boolean needReset);
    }

    public interface AnimationEndCallback {
        void onAnimationEnd();
    }

    public Animator startAnimation(long duration, Animator animator,
                                   CreateAnimatorCallback createAnimatorCallback, AnimationEndCallback animationEndCallback) {
        Animator resultAnimator;
        if (animator != null) {
            checkObjectAnimation(animator);
            MR2Log.i(TAG, "cancel and restart");
            // The callback builds the animator, getting true when an earlier animator was passed
            // in and false on a fresh start; this class only configures what it returns.
            resultAnimator = createAnimatorCallback.onCreateAnimator(true);
        } else {
            MR2Log.i(TAG, "new start");
            lastTime = 1.0f;
            resultAnimator = createAnimatorCallback.onCreateAnimator(false);
        }
        addParamsParams(resultAnimator, duration, animationEndCallback);
        return resultAnimator;
    }

    private void checkObjectAnimation(Animator animator) {
        if (animator.isStarted()) {
            animator.cancel();
            // Saves the remaining fraction at the moment of cancellation. An animator that has not
            // started resets lastTime to the full duration.
            lastTime = currentTime;
        } else {
            lastTime = 1.0f;
        }
    }

    private void addParamsParams(Animator animator, long duration, final AnimationEndCallback animationEnd) {
        animator.setInterpolator(new DecelerateInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // Uses the raw input fraction, before deceleration, so lastTime is proportional to
                // elapsed time rather than to displayed progress.
                currentTime = 1.0f - input;
                return super.getInterpolation(input);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean isCancel = false;

            @Override
            public void onAnimationStart(Animator animation) {
                isCancel = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() also fires onAnimationEnd after onAnimationCancel, so this flag limits
                // the end callback to runs that finish normally.
                if (!isCancel) {
                    animationEnd.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isCancel = true;
            }
        });
        // For example, a duration of 400 with the previous run cancelled at input 0.25 gives
        // currentTime 0.75, then lastTime 0.75, so the new run lasts 300 ms.
        animator.setDuration((long) (duration * lastTime));
    }
}
