/*
 * Stand-in for the common map SDK's animation model (package com.didi.common.map.model.animation
 * has no first-commit source): written from the map adapters' callers.
 */
package com.didi.common.map.model.animation;

/**
 * An animation a map element plays: how long it runs and who hears of its start and end.
 */
public class Animation {
    private long duration;
    private AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public AnimationListener getAnimationListener() {
        return listener;
    }
}
