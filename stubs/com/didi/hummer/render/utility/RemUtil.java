/*
 * Stand-in for the Hummer engine's rem unit: sizes in a 750-wide design, scaled to the screen.
 */
package com.didi.hummer.render.utility;

import android.content.res.Resources;

public class RemUtil {

    private static final float BASE_WIDTH = 750f;

    public static float rem2px(float value) {
        return value * Resources.getSystem().getDisplayMetrics().widthPixels / BASE_WIDTH;
    }
}
