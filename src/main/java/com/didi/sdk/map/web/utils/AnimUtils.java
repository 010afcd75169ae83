/*
 * Creates rotation animations that turn a view a full circle about its own centre at constant
 * speed and repeat without end; each call returns a new Animation, so views never share one
 * instance.
 */
package com.didi.sdk.map.web.utils;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimUtils {

    public static Animation getLoadingAnim() {
        LinearInterpolator lin = new LinearInterpolator();
        Animation loadingAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn takes 1.5 seconds.
        loadingAnim.setDuration(1500); // 设置动画持续时间
        loadingAnim.setRepeatCount(Animation.INFINITE);
        loadingAnim.setRepeatCount(Animation.INFINITE);
        loadingAnim.setInterpolator(lin);
        return loadingAnim;
    }

    public static Animation getOperationIconBgAnim() {
        LinearInterpolator lin = new LinearInterpolator();
        Animation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Twelve seconds per turn, eight times slower than the loading spinner.
        rotateAnim.setDuration(12000); // 设置动画持续时间
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(lin);
        return rotateAnim;
    }
}
