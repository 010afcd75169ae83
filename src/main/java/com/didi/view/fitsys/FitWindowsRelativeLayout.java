/*
 * Adds FitHelper-driven inset fitting to a RelativeLayout. Once built on KITKAT and later, the
 * helper answers fitSystemWindows, gets each WindowInsets before the normal dispatch and sees
 * every added child. Without it, each override calls straight through to RelativeLayout.
 */
package com.didi.view.fitsys;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class FitWindowsRelativeLayout extends RelativeLayout {

    private FitHelper helper;

    public FitWindowsRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitWindowsRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Below KITKAT helper is never assigned, and the null checks in the overrides rely on
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 初始化帮助类
            helper = new FitHelper(this, attrs, new FitHelper.FitWindowsProxy() {
                @Override
                public boolean fitSystemWindowsProxy(Rect insets, boolean superCall) {
                    // Lets the helper choose between RelativeLayout's base fitSystemWindows
                    // (superCall true) and this class's override (false).
                    return superCall ? FitWindowsRelativeLayout.super.fitSystemWindows(insets) : FitWindowsRelativeLayout.this.fitSystemWindows(insets);
                }
            });
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (helper != null) {
            // Every child is passed on, with no per-child opt-in.
            helper.fitInsetsChildView(child);
        }
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        if (helper != null) {
            helper.setWindowInsets(insets);
        }
        return super.dispatchApplyWindowInsets(insets);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (helper != null) {
            return helper.fitSystemWindows(insets);
        }
        return super.fitSystemWindows(insets);
    }

}
