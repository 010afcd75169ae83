/*
 * Stand-in for the voice assistant SDK's loading overlay (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.ui.loading;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.didi.map.sdk.assistant.R;

/** Puts a full-size loading overlay on a parent while the assistant thinks, and takes it off. */
public class LoadingViewAttachHelper {

    public static void attachFullLoadingView(ViewGroup parent) {
        if (parent == null || parent.findViewById(R.id.ddvoice_loading_id) != null) {
            return;
        }
        FrameLayout overlay = new FrameLayout(parent.getContext());
        overlay.setId(R.id.ddvoice_loading_id);
        overlay.setClickable(true);
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        overlay.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void detachattachFullLoadingView(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        View overlay = parent.findViewById(R.id.ddvoice_loading_id);
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
