/*
 * Pops this text view in from its bottom-left corner with a short overshoot scale, and hides it
 * again with animation 15 seconds after it is shown. A click listener fires only when a touch is
 * released over the right compound drawable. Showing is gated twice: calcCountLogic waits for the
 * third call since the last clearTripForCount. checkIsNeedStartAnimation then allows at most three
 * shows in total, using a count persisted in SelfDrivingPref.
 */
package com.didi.nav.driving.sdk.multiroutes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.sdk.common.utils.MR2Log;

public class ComponentTextView extends AppCompatTextView implements View.OnTouchListener {

    private static final String TAG = "ComponentTextView";

    private static final int DELAY_TIME = 15000;
    private ValueAnimator animator;
    /**
     * Captured once in the constructor, so drawables set after construction are not seen by
     * onTouch.
     */
    private Drawable[] compoundDrawables;
    private View.OnClickListener onClickListener;

    private int tripForCount = 0;

    public ComponentTextView(Context context) {
        this(context, null);
    }

    public ComponentTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        compoundDrawables = getCompoundDrawables();
        init();
    }

    /**
     * The listener is kept aside and called from onTouch instead of the normal click path, so only
     * taps on the right icon trigger it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        onClickListener = l;
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventCode = event.getAction();
        switch (eventCode) {
            case MotionEvent.ACTION_UP:
                // Index 2 is the right drawable; its hit area starts at the view width minus the
                // right padding minus the icon's intrinsic width.
                Drawable drawable = compoundDrawables[2];
                //右侧图标范围
                if (drawable != null && event.getX() > (v.getWidth() - v.getPaddingRight() - drawable
                        .getIntrinsicWidth())) {
                    onClickListener.onClick(v);
                }
                break;
        }
        // Returning false leaves the event to the normal text view handling.
        return false;
    }

    public void show(boolean animation) {
        if (animation) {
            startAnimation(true);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void dismiss(boolean animation) {
        if (animation) {
            startAnimation(false);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Posted each time the view is shown, giving the 15 second animated auto-dismiss.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss(true);
        }
    };

    public void startAnimation(boolean show) {
        MR2Log.i(TAG, "startAnimation show = " + show);
        if (!checkIsNeedStartAnimation(show)) {
            return;
        }

        // The start callback matters only when showing: the view is collapsed to zero scale before
        // it becomes visible, so it does not flash at full size. When reversing, the end callback
        // sets INVISIBLE.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(show ? VISIBLE : INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (show) {
                    setScaleX(0);
                    setScaleY(0);
                    setVisibility(VISIBLE);
                }
            }
        });

        if (show) {
            // Removing before posting restarts the 15 second timer instead of queuing a second
            // dismiss.
            MainHandler.removeCallbacks(mRunnable);
            SelfDrivingOmega.multiRouterGuideSW();
            MainHandler.postDelayed(mRunnable, DELAY_TIME);

            animator.start();
        } else {
            MainHandler.removeCallbacks(mRunnable);

            // Reversing runs the value from 1 back to 0, so the one animator serves both
            // directions.
            animator.reverse();
        }
    }

    public void clearTripForCount() {
        tripForCount = 0;
    }

    /**
     * Only the exact third call starts the show; the fourth and later calls do nothing until
     * clearTripForCount resets the counter.
     */
    public void calcCountLogic() {
        ++tripForCount;
        if (tripForCount == 3) {
            startAnimation(true);
        }
    }

    /**
     * Hides at once without animation, then drops the pending dismiss and stops any running
     * animation.
     */
    public void onDestroy() {
        dismiss(false);
        MainHandler.removeCallbacks(mRunnable);
        animator.cancel();
    }

    private boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Skips requests that would not change visibility, and hiding uses no quota. For showing, the
     * stored count is read and bumped. A count of 2 is stored as 3 and the show goes ahead; the
     * next request reads 3 and is refused.
     */
    private boolean checkIsNeedStartAnimation(boolean show) {
        //消失时判断当前是否可见
        if (!show && !isVisible()) {
            return false;
        }
        if (show && isVisible()) {
            return false;
        }
        // 显示时判断是否达到展示次数上限
        if (!show) {
            return true;
        }
        int count = SelfDrivingPref.getInstance().getMultiRouteGuideShowCount();
        MR2Log.i(TAG, "checkIsNeedStartAnimation count = " + count);
        if (count == 3) {
            return false;
        }
        SelfDrivingPref.getInstance().setMultiRouteGuideShowCount(count + 1);
        return true;
    }

    private void init() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The pivot is the bottom-left corner, read from the current height on every
                // frame, so the view grows up and to the right from there.
                setPivotX(0f);
                setPivotY(getHeight());
                setScaleX(value);
                setScaleY(value);
            }
        });
    }
}
