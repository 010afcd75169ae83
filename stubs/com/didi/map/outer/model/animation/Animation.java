/*
 * Stand-in for the map SDK's element animation: its length; nothing is drawn, so playing it only
 * tells its listener of the start and the end.
 */
package com.didi.map.outer.model.animation;

public class Animation {
    private long duration;

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
