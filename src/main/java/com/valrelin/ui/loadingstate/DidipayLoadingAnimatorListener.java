/*
 * Keeps one flag true from an animation's start to its end, which subclasses can read while they
 * add their own end handling.
 */
package com.valrelin.ui.loadingstate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Knows whether its animation is running; onPreAnimationEnd runs when it ends. */
public class DidipayLoadingAnimatorListener extends AnimatorListenerAdapter {
    private boolean started;

    public boolean isStarted() {
        return started;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        started = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onPreAnimationEnd(animation);
    }

    /**
     * A subclass that overrides this must call super, or isStarted stays true after the end.
     */
    protected void onPreAnimationEnd(Animator animation) {
        started = false;
    }
}
