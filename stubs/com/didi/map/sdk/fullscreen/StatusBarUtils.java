/*
 * Stand-in for the map SDK's full-screen status bar helper: the platform status bar height.
 */
package com.didi.map.sdk.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class StatusBarUtils {

    /** Lays the page out under a transparent status bar. */
    public static void setTransparent(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A white status bar with dark icons (the address pages' helper does it). */
    public static void setStatusWhite(Activity activity) {
        com.didi.address.util.StatusBarUtils.setStatusWhite(activity);
    }
}
