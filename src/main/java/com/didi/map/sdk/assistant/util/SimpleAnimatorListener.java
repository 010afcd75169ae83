package com.didi.map.sdk.assistant.util;

/** Start, value and end of an AnimatorHelper animation; override what is needed. */
public class SimpleAnimatorListener {
    public void onAnimationStart() {
    }

    /**
     * Called with each animated value as an int.
     */
    public void onAnimationUpdate(int value) {
    }

    public void onAnimationEnd() {
    }
}
