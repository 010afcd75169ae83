package com.didi.nav.driving.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Dialog without a title whose content sits in one root container; callers clear the root and add
 * their own view (MDialogBuilder, the progress dialogs).
 */
public class MDialog extends Dialog {

    private final LinearLayout mRootView;

    public MDialog(Context context) {
        super(context);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        setContentView(mRootView);
        Window window = getWindow();
        if (window != null) {
            // Transparent window, so only the content's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public LinearLayout getRootView() {
        return mRootView;
    }

    /**
     * Appends below any views already in the root. Callers clear it first to replace the content.
     */
    public void addContentView(View view) {
        mRootView.addView(view);
    }
}
