/*
 * Flashes a full-screen tinted overlay over an activity. startAnim adds or reuses a View with a
 * fixed id in the window's decor view, sets its color and starts a loop driven by animation end
 * callbacks and a main-looper Handler. One cycle fades alpha from 0 to 0.22 in 200 ms, holds for
 * 1000 ms, fades back to 0 in 200 ms and waits 2000 ms, so a new flash starts every 3400 ms. The
 * loop runs while the handler field is set. stopAnim removes the view, clears pending messages and
 * nulls the handler and activity, which ends the loop.
 */
package com.didi.nav.sdk.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.didi.nav.sdk.common.R;

import java.lang.ref.WeakReference;

/**
 * 速度提醒时全屏遮罩的闪烁动画
 *
 */
public class SpeedMaskAnim {
    private Activity activity;
    private View maskView;
    private Animation curAnimation;

    /**
     * Set in the constructor and cleared by stopAnim. The animation listeners check it before
     * posting the next step, so once it is null the loop stops.
     */
    private Handler handler;
    private static final float ALPHA = 0.22f;

    /**
     * The activity must have a window, because the first startAnim reads its decor view to attach
     * the overlay.
     */
    public SpeedMaskAnim(Activity activity) {
        this.activity = activity;
        this.handler = new MyHandler(this, Looper.getMainLooper());
    }

    /**
     * Calling this again while the overlay is flashing restarts the cycle from the fade-in step
     * with the new color.
     */
    public void startAnim(int color) {
        if (maskView == null) {
            maskView = initMaskView();
        }
        maskView.setBackgroundColor(color);
        if (curAnimation != null) {
            // The listener is cleared before cancel so an end callback from the cancelled
            // animation cannot post another fade step. The queued messages are then removed so
            // only the new cycle runs.
            curAnimation.setAnimationListener(null);
            curAnimation.cancel();
            curAnimation = null;
        }
        if (handler != null) {
            handler.removeMessages(MyHandler.MSG_FADE_IN);
            handler.removeMessages(MyHandler.MSG_FADE_OUT);
        }
        startFadeInAnim();
    }

    /**
     * Removes the overlay found by id, then drops pending steps and references. Once handler is
     * null, a listener that fires from the cancelled animation posts nothing.
     */
    public void stopAnim() {
        removeMaskView(activity);

        if (handler != null) {
            handler.removeMessages(MyHandler.MSG_FADE_IN);
            handler.removeMessages(MyHandler.MSG_FADE_OUT);
            handler = null;
        }
        if (curAnimation != null) {
            curAnimation.cancel();
            curAnimation = null;
        }
        maskView = null;
        activity = null;
    }

    /**
     * Static, so the overlay can be removed by id from any activity, even one this instance did
     * not attach to. The animation is cleared before the view is detached.
     */
    public static void removeMaskView(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        ViewGroup vContent = (ViewGroup) activity.getWindow().getDecorView();
        View maskView = vContent.findViewById(R.id.nav_speed_maskview_id);
        if (maskView != null) {
            maskView.clearAnimation();
            vContent.removeView(maskView);
        }
    }

    private void startFadeInAnim() {
        if (maskView == null) {
            return;
        }
        if (curAnimation != null) {
            curAnimation.cancel();
            curAnimation = null;
        }

        curAnimation = getFadeInAnimation();
        maskView.startAnimation(curAnimation);
    }

    private void startFadeOutAnim() {
        if (maskView == null) {
            return;
        }
        if (curAnimation != null) {
            curAnimation.cancel();
            curAnimation = null;
        }

        curAnimation = getFadeOutAnimation();
        maskView.startAnimation(curAnimation);
    }

    /**
     * Reuses a view that already carries the mask id, so several instances on one activity share a
     * single overlay instead of stacking them. When no such view exists, a new one is added to
     * fill the decor view.
     */
    private View initMaskView() {
        View view;
        ViewGroup vContent = (ViewGroup) activity.getWindow().getDecorView();
        view = vContent.findViewById(R.id.nav_speed_maskview_id);
        if (view == null) {
            view = new View(activity);
            view.setId(R.id.nav_speed_maskview_id);
            vContent.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    private Animation getFadeInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, ALPHA);
        animation.setDuration(200);
        // Fill-after keeps the overlay at 0.22 alpha during the 1000 ms hold before the fade-out
        // message fires.
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MyHandler.MSG_FADE_OUT, 1000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    private Animation getFadeOutAnimation() {
        // Fades from 0.22 back to 0 with deceleration. When it ends, the next fade-in is posted
        // 2000 ms later.
        AlphaAnimation animation = new AlphaAnimation(ALPHA, 0.0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MyHandler.MSG_FADE_IN, 2000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    private static class MyHandler extends Handler {
        static final int MSG_FADE_IN = 1;
        static final int MSG_FADE_OUT = 2;
        /**
         * Holds the owner weakly so that queued messages do not keep it alive; a message that
         * arrives after the owner is collected is ignored.
         */
        private WeakReference<SpeedMaskAnim> mWeakReference;

        public MyHandler(SpeedMaskAnim manager, Looper looper) {
            super(looper);
            mWeakReference = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SpeedMaskAnim manager = mWeakReference.get();
            if (manager == null) {
                return;
            }

            switch (msg.what) {
                case MSG_FADE_IN:
                    manager.startFadeInAnim();
                    break;
                case MSG_FADE_OUT:
                    manager.startFadeOutAnim();
                    break;
                default:
                    break;
            }
        }
    }
}
