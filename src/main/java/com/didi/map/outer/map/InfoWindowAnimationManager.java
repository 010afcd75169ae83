/*
 * Stand-in for the map SDK's information-window animations of one map: which animation plays when
 * a window appears, disappears, moves, or on demand; kept as state, nothing drawn.
 */
package com.didi.map.outer.map;

import com.didi.map.outer.model.animation.Animation;

/**
 * Each setter only stores its value. A later call replaces the earlier animation, and null clears
 * it.
 */
public class InfoWindowAnimationManager {
    private Animation appearAnimation;
    private Animation disappearAnimation;
    private Animation movingAnimation;
    private Animation animation;
    private Animation.AnimationListener animationListener;

    public void setInfoWindowAppearAnimation(Animation animation) {
        appearAnimation = animation;
    }

    public void setInfoWindowDisappearAnimation(Animation animation) {
        disappearAnimation = animation;
    }

    public void setInfoWindowMovingAnimation(Animation animation) {
        movingAnimation = animation;
    }

    /**
     * The on-demand animation and its listener are always set together. A null listener replaces
     * any earlier one.
     */
    public void setInfoWindowAnimation(Animation animation, Animation.AnimationListener listener) {
        this.animation = animation;
        this.animationListener = listener;
    }
}
