/*
 * Animates a view's top padding from start to end over duration milliseconds. Left and right
 * padding are kept, and bottom padding is set to 0 on every frame.
 */
package com.didi.sdk.payment.view;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

@Deprecated
public class PaddingScaleAnimation
{
    public PaddingScaleAnimation()
    {
    }
    
    public static void performAnimate(final View target, final int start,
            final int end, final int duration)
    {
        
        // Runs integers 1 to 100, which the listener maps to fractions 0.01 to 1.0 for the
        // IntEvaluator; 50 gives 0.5, halfway between start and end.
        ValueAnimator va = ValueAnimator.ofInt(1, 100);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            /** 这里我使用Int类型估值器 */
            private IntEvaluator mEvaluator = new IntEvaluator();
            
            @Override
            public void onAnimationUpdate(ValueAnimator animator)
            {
                int fraction = (Integer) animator.getAnimatedValue();
                float value = fraction / 100.0f;
                Integer evaluate = mEvaluator.evaluate(value, start, end);
                
                // 改变padding
                target.setPadding(target.getPaddingLeft(), evaluate, 
                		target.getPaddingRight(), 0);
                target.requestLayout(); // 请求重新布局
            }
        });
        va.setDuration(duration).start(); // 设置周期并开始动画
    }
    
}
