/*
 * Supplies a loading spinner: a linear rotation from 0 to 360 degrees around the view's own
 * centre, taking 1.5 seconds per turn and repeating until cancelled.
 */
package com.didi.nav.driving.sdk.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class Animations {

    public static Animation getPoiloadingAnim() {
        LinearInterpolator lin = new LinearInterpolator();
        Animation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1500);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(lin);
        return anim;
    }


}
