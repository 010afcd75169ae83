package com.didi.address.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import java.lang.reflect.Field;

/**
 * Sets an activity's requested orientation in its own ActivityInfo (API 26 refuses a fixed
 * orientation for translucent pages through the public call).
 */
public class OrientationUtil {

    public static void setActivityOrientation(Activity activity, int orientation) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            if (info != null) {
                info.screenOrientation = orientation;
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // The field is not there on this platform: the orientation stays as it is.
        }
    }
}
