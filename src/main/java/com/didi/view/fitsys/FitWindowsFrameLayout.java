/*
 * Gives a FrameLayout a FitHelper that handles system window insets: the helper answers
 * fitSystemWindows, receives dispatched WindowInsets before the normal dispatch, and is handed
 * each added child. The helper exists only on KITKAT and later, so on older releases every
 * override behaves like a plain FrameLayout.
 */
package com.didi.view.fitsys;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class FitWindowsFrameLayout extends FrameLayout {

    private FitHelper helper;

    public FitWindowsFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitWindowsFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 初始化帮助类
            helper = new FitHelper(this, attrs, new FitHelper.FitWindowsProxy() {
                @Override
                public boolean fitSystemWindowsProxy(Rect insets, boolean superCall) {
                    // superCall true reaches FrameLayout's own fitSystemWindows and bypasses the
                    // override below. False goes through that override, which routes back into the
                    // helper.
                    return superCall ? FitWindowsFrameLayout.super.fitSystemWindows(insets) : FitWindowsFrameLayout.this.fitSystemWindows(insets);
                }
            });
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (helper != null) {
            helper.fitInsetsChildView(child);
        }
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        if (helper != null) {
            // The insets are recorded before the parent dispatch, so the helper already holds them
            // while the children receive them.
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
