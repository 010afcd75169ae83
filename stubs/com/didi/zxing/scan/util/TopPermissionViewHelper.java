/*
 * Stand-in for the scan library's permission banner (package com.didi.zxing.scan.util has no first-commit source): written from the app's callers.
 */
package com.didi.zxing.scan.util;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner at the top of the page telling why a permission is asked for. */
public class TopPermissionViewHelper {

    private final ViewGroup parent;
    private TextView banner;
    private Runnable pending;

    public TopPermissionViewHelper(ViewGroup parent) {
        this.parent = parent;
    }

    /** Shows the title and description after {@code delayMs}. */
    public void showViewDelayed(int titleRes, int descRes, long delayMs) {
        removeIfNeeded();
        pending = () -> {
            pending = null;
            banner = new TextView(parent.getContext());
            banner.setText(parent.getContext().getString(titleRes) + "\n" + parent.getContext().getString(descRes));
            banner.setTextColor(Color.BLACK);
            banner.setBackgroundColor(Color.WHITE);
            int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
            banner.setPadding(pad, pad, pad, pad);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            parent.addView(banner, lp);
        };
        parent.postDelayed(pending, delayMs);
    }

    /** Takes the banner (or the one about to show) away. */
    public void removeIfNeeded() {
        if (pending != null) {
            parent.removeCallbacks(pending);
            pending = null;
        }
        if (banner != null) {
            parent.removeView(banner);
            banner = null;
        }
    }
}
