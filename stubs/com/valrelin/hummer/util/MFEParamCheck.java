/*
 * Stand-in for the MFE Hummer library's parameter checks: an activity that is there and not
 * finishing or destroyed.
 */
package com.valrelin.hummer.util;

import android.app.Activity;

public class MFEParamCheck {

    public static boolean activityExist(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
