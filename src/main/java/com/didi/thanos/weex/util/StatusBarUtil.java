/*
 * Changes the status bar through window flags and system UI flags: transparency with content drawn
 * beneath, light or dark text, a translucent dark tint, drawing into a display cutout, and hiding.
 * Each call works on the activity's current window.
 */
package com.didi.thanos.weex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look of a Thanos page (transparent, dark text, hidden), through the platform flags.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Zero when the platform has no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // Needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Added to the existing flags, so flags set earlier stay; the page is laid out under the
        // status bar.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(0);
    }

    public static boolean isStatusBarTransparent(Activity activity) {
        // Reports true only for the fully transparent color 0 that setStatusBarTransparent sets.
        return activity.getWindow().getStatusBarColor() == 0;
    }

    /** Dark (or light) status bar text; false when the platform can't do it. */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        // The light status bar flag exists from API 23 (M), so older platforms return false and
        // change nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light status bar flag gives dark text; it is set for dark and cleared otherwise,
        // leaving the other flags as they are.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    public static void setDarkStatusBar(Activity activity) {
        // ARGB color: black at alpha 0x33 of 0xFF, a translucent dark tint.
        activity.getWindow().setStatusBarColor(0x33000000);
    }

    /** Lets the page draw under a display cutout. */
    public static void setStatusLonger(Activity activity) {
        // Cutout modes exist from API 28 (P); older platforms ignore the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public static void setStatusBarHidden(Activity activity, boolean hidden) {
        // FLAG_FULLSCREEN hides the status bar; clearing it shows the bar again.
        if (hidden) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
