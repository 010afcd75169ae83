/*
 * Stand-in for the map SDK's full-screen helper: lays a window out full screen (optionally hiding
 * the navigation bar) and lets it draw into the display cutout.
 */
package com.didi.map.sdk.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.Window;
import android.view.WindowManager;

import com.didi.map.sdk.fullscreen.listener.CheckCutoutListener;
import com.didi.map.sdk.fullscreen.listener.GetPCutoutRectListener;

public final class FullscreenUtils {
    private FullscreenUtils() {
    }

    public static void openFullScreenModel(Window window, boolean hideNavigation) {
        if (window == null) {
            return;
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (hideNavigation) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Gives the window its status and navigation bars back. */
    public static void exitFullScreenModel(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public static void openFullScreenModel(Activity activity, boolean hideNavigation) {
        openFullScreenModel(activity == null ? null : activity.getWindow(), hideNavigation);
    }

    public static void cutoutUnderP(Activity activity) {
        cutoutUnderP(activity, activity == null ? null : activity.getWindow(), true);
    }

    public static void cutoutUnderP(Context context, Window window, boolean useCutout) {
        if (window == null || !useCutout) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(params);
    }

    /** Tells the listener whether the activity's window has a display cutout (notch). */
    public static void checkCutout(Activity activity, boolean useCutout, CheckCutoutListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        cutoutUnderP(activity, activity.getWindow(), useCutout);
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        listener.onCheckCutoutResult(insets != null && insets.getDisplayCutout() != null);
    }

    /** Hands the listener the first bounding rectangle of the window's display cutout, if it has one. */
    public static void cutoutOverP(Activity activity, GetPCutoutRectListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.post(() -> {
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null && !cutout.getBoundingRects().isEmpty()) {
                listener.onGetPCutoutRect(new Rect(cutout.getBoundingRects().get(0)));
            }
        });
    }
}
