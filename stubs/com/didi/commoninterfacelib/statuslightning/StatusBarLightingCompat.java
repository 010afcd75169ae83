/*
 * Stand-in for the common-interface library's status bar helper: light or dark status bar icons
 * and the bar colour, through the platform window API.
 */
package com.didi.commoninterfacelib.statuslightning;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public class StatusBarLightingCompat {

    public static void setStatusBarBgLightning(Activity activity, boolean light, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
