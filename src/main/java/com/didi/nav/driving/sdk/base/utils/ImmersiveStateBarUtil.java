package com.didi.nav.driving.sdk.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

/**
 * Draws a page under a transparent status bar and keeps its content clear of it.
 */
public class ImmersiveStateBarUtil {

    /**
     * Makes the status bar of the fragment's window transparent (dark icons when
     * {@code lightStatusBar}), then gives {@code statusBarView} the status bar's height, or, when
     * there is none, pads the top of {@code container} by it.
     */
    public static void fitStatusBar(Fragment fragment, boolean lightStatusBar, View container, View statusBarView) {
        // A null fragment, or one without an activity, does nothing.
        Activity activity = fragment == null ? null : fragment.getActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent status must be cleared for setStatusBarColor to take effect.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN draws the content under the status bar; LAYOUT_STABLE keeps the insets
        // steady when the bars change.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);

        int height = getStatusBarHeight(activity);
        if (statusBarView != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            // Without layout params, the spacer view is left as it is.
            if (params != null) {
                params.height = height;
                statusBarView.setLayoutParams(params);
            }
        } else if (container != null && container.getPaddingTop() < height) {
            container.setPadding(container.getPaddingLeft(), height, container.getPaddingRight(), container.getPaddingBottom());
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimension, so nothing is reserved.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
