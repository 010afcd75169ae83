/*
 * Stand-in for the common map SDK's animation listener (package com.didi.common.map.model.animation
 * has no first-commit source): written from the map adapters' callers.
 */
package com.didi.common.map.model.animation;

public interface AnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
