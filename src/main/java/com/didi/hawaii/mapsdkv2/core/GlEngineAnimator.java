/*
 * An animator whose progress is pushed in from outside rather than timed by itself. start records
 * the uptime clock and tells listeners, setCurrentFraction maps the given fraction through the
 * interpolator and fires an update, and end or cancel set one shared flag and notify once. Running
 * state is just the negation of that flag, so a new instance reports running even before start is
 * called.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.os.SystemClock;

import java.util.ArrayList;

public class GlEngineAnimator extends GLAnimator {

    //animation state,default false
    private boolean isEnd = false;
    //animation start time
    private long startTime = 0L;
    //fraction of animation
    private float mCurFraction = 0.0f;

    public GlEngineAnimator() {
    }

    @Override
    public void start() {
        isEnd = false;
        startTime = SystemClock.uptimeMillis();
        notifyStart();
    }

    @Override
    public void end() {
        // The flag check makes end and cancel notify at most once per start; a second call, or end
        // after cancel, reaches no listener.
        if (!isEnd) {
            isEnd = true;
            notifyEnd();
        }
    }

    @Override
    public void setCurrentFraction(float fraction) {
        TimeInterpolator timeInterpolator = getInterpolator();
        // Without an interpolator the stored fraction is left unchanged and no update is sent, so
        // one must be set for progress to show.
        if (null != timeInterpolator) {
            mCurFraction = timeInterpolator.getInterpolation(fraction);
            super.onAnimationUpdate(this);
        }
    }

    @Override
    public float getAnimatedFraction() {
        return mCurFraction;
    }

    @Override
    public boolean isRunning() {
        return !isEnd;
    }

    @Override
    public void cancel() {
        if (!isEnd) {
            isEnd = true;
            notifyCancel();
        }
    }

    public boolean isEnd() {
        return isEnd;
    }

    public long getStartTime() {
        return startTime;
    }

    private void notifyStart() {
        ArrayList<Animator.AnimatorListener> listeners = getListeners();
        if (listeners != null) {
            // Listeners are called from a shallow copy, so one that adds or removes listeners
            // during its callback does not disturb this loop.
            ArrayList<Animator.AnimatorListener> tmpListeners = (ArrayList<Animator.AnimatorListener>) listeners.clone();
            int size = tmpListeners.size();
            for (int i = 0; i < size; i++) {
                tmpListeners.get(i).onAnimationStart(this);
            }
        }
    }

    private void notifyEnd() {
        ArrayList<Animator.AnimatorListener> listeners = getListeners();
        if (listeners != null) {
            ArrayList<Animator.AnimatorListener> tmpListeners = (ArrayList<Animator.AnimatorListener>) listeners.clone();
            int size = tmpListeners.size();
            for (int i = 0; i < size; i++) {
                tmpListeners.get(i).onAnimationEnd(this);
            }
        }
    }

    private void notifyCancel() {
        ArrayList<Animator.AnimatorListener> listeners = getListeners();
        if (listeners != null) {
            ArrayList<Animator.AnimatorListener> tmpListeners = (ArrayList<Animator.AnimatorListener>) listeners.clone();
            int size = tmpListeners.size();
            for (int i = 0; i < size; i++) {
                tmpListeners.get(i).onAnimationCancel(this);
            }
        }
    }
}
