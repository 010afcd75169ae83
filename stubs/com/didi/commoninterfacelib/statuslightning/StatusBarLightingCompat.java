/*
 * Stand-in for the common interface library's status-bar helper: colours the status bar and asks
 * for dark icons on a light bar.
 */
package com.didi.commoninterfacelib.statuslightning;

import android.app.Activity;
import android.view.View;

public final class StatusBarLightingCompat {

    private StatusBarLightingCompat() {
    }

    public static void setStatusBarBgLightning(Activity activity, boolean light) {
        setStatusBarBgLightning(activity, light, android.graphics.Color.TRANSPARENT);
    }

    public static void setStatusBarBgLightning(Activity activity, boolean light, int color) {
        activity.getWindow().setStatusBarColor(color);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
