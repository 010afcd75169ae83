/*
 * Shows a page view in a sheet from the bottom of the screen. setContentView and setContentHeight
 * each reapply the view with the current height, so they may be called in either order.
 */
package com.didi.hummerx.comp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hummer.render.component.view.HMBase;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Hummer "BottomSheetDialog": shows a page view in a sheet from the bottom of the screen.
 */
public class HMXBottomSheetDialog {
    private final Context mContext;
    private final BottomSheetDialog mDialog;
    private View mContent;
    /**
     * Pixel height of the content; until setContentHeight runs, the content wraps its own size.
     */
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public HMXBottomSheetDialog(Context context) {
        mContext = context;
        mDialog = new BottomSheetDialog(context);
    }

    public void setContentView(HMBase contentView) {
        mContent = contentView == null ? null : contentView.getView();
        apply();
    }

    /** Height in dp. */
    public void setContentHeight(double height) {
        // Converts dp to pixels: 200 dp at density 2.75 gives 550.
        mHeight = (int) Math.round(height * mContext.getResources().getDisplayMetrics().density);
        apply();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * With no content yet there is nothing to apply; a height set now is kept and used once
     * content arrives.
     */
    private void apply() {
        if (mContent == null) {
            return;
        }
        // A view can have only one parent, so it is first removed from where the page put it.
        if (mContent.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContent.getParent()).removeView(mContent);
        }
        mDialog.setContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
    }
}
