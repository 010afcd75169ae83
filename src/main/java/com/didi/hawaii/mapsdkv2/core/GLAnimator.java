/*
 * Stand-in for the v2 map engine's animator base: an Animator whose frames the engine pushes in
 * (no timer of its own); it keeps duration, delay and interpolator and tells its update listeners
 * of each frame.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.Animator;
import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.List;

public abstract class GLAnimator extends Animator {

    /** Told of each frame the engine pushes in. */
    public interface UpdateListener {
        void onAnimationUpdate(GLAnimator animator);
    }

    private final List<UpdateListener> updateListeners = new ArrayList<>();
    private long duration;
    private long startDelay;
    /**
     * Only stored; this class never applies it to a fraction.
     */
    private TimeInterpolator interpolator;

    public abstract void setCurrentFraction(float fraction);

    public abstract float getAnimatedFraction();

    public void addUpdateListener(UpdateListener listener) {
        updateListeners.add(listener);
    }

    protected void onAnimationUpdate(GLAnimator animator) {
        // Iterates a copy, so a listener may add listeners during a frame without a
        // ConcurrentModificationException; one added now first hears the next frame.
        for (UpdateListener listener : new ArrayList<>(updateListeners)) {
            listener.onAnimationUpdate(animator);
        }
    }

    @Override
    public long getStartDelay() {
        return startDelay;
    }

    @Override
    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    @Override
    public Animator setDuration(long duration) {
        // Returns this for chaining, as Animator's signature expects.
        this.duration = duration;
        return this;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public TimeInterpolator getInterpolator() {
        return interpolator;
    }
}
