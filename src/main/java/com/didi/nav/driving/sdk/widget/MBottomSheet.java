/*
 * The title-less dialog's content is a white vertical LinearLayout, so views added through
 * addContentView stack top to bottom in call order. Its window is transparent, pinned to the
 * bottom and full width, with a height that wraps the content, so only the white root shows.
 */
package com.didi.nav.driving.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Dialog at the bottom of the window, full width; its views are stacked in a vertical root.
 */
public class MBottomSheet extends Dialog {

    private final LinearLayout mRootView;

    public MBottomSheet(Context context) {
        super(context);
        // Must come before setContentView; the platform rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setBackgroundColor(Color.WHITE);
        setContentView(mRootView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    public void addContentView(View view) {
        mRootView.addView(view);
    }

    /**
     * Inflated with the root as parent but not attached, so the layout keeps its own layout
     * params.
     */
    public void addContentView(int layoutId) {
        addContentView(LayoutInflater.from(getContext()).inflate(layoutId, mRootView, false));
    }
}
