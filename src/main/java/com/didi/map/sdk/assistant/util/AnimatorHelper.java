/*
 * Starts a 300 ms integer animation from start to end and passes each frame's value, plus the
 * start and end events, to a SimpleAnimatorListener. The listener may be null, in which case the
 * animator still runs but reports nothing.
 */
package com.didi.map.sdk.assistant.util;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class AnimatorHelper {

    private static final int DURATION = 300;//动画时长

    /**
     * 启动一个渐变动画
     * @param start 开始值
     * @param end 结束值
     * @param listener 动画监听器
     * @return 已启动的动画
     */
    public static ValueAnimator startValueAnim(int start, int end, final SimpleAnimatorListener listener) {
        // ofInt interpolates ints, so getAnimatedValue below returns an Integer and the cast
        // holds; for example, 0 to 100 yields rising values that finish at 100 when the 300 ms run
        // ends.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (listener != null) {
                    int value = (Integer) valueAnimator.getAnimatedValue();
                    listener.onAnimationUpdate(value);
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            // Cancel and repeat are not forwarded. The framework still calls onAnimationEnd after
            // a cancel, so the listener's end callback also fires when the animator is cancelled.
            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // The animator is started before it is returned, so the caller gets a running animator it
        // can cancel.
        animator.start();

        return animator;
    }
}
