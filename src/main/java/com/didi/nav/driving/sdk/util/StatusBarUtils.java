/*
 * Wraps the map SDK's full-screen StatusBarUtils: the height lookup passes straight through, and
 * making the status bar transparent also tints it on API 21–22.
 */
package com.didi.nav.driving.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

public class StatusBarUtils {
    public static void setTransparentStatusBar(Activity activity) {
        com.didi.map.sdk.fullscreen.StatusBarUtils.setTransparent(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without these flags, setStatusBarColor has no effect.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Blends transparent black with opaque black at 0.36, giving black with alpha
            // (int)(255 × 0.36) = 91 of 255.
            activity.getWindow().setStatusBarColor(ColorUtils.blendARGB(0x00000000, 0xff000000, 0.36f));
        }
    }

    public static int getStatusBarHeight(Context context) {
        return com.didi.map.sdk.fullscreen.StatusBarUtils.getStatusBarHeight(context);
    }
}
