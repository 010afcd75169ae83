/*
 * Adds FitHelper-driven inset fitting to a LinearLayout. The constructors create the helper on
 * KITKAT and later. After that, the helper answers fitSystemWindows, gets each incoming
 * WindowInsets ahead of the normal dispatch, and is handed every child added through addView. With
 * no helper, all three overrides defer to LinearLayout.
 */
package com.didi.view.fitsys;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class FitWindowsLinearLayout extends LinearLayout {

    private FitHelper helper;

    public FitWindowsLinearLayout(Context context) {
        this(context, null);
    }

    public FitWindowsLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitWindowsLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 初始化帮助类
            helper = new FitHelper(this, attrs, new FitHelper.FitWindowsProxy() {
                @Override
                public boolean fitSystemWindowsProxy(Rect insets, boolean superCall) {
                    // The helper picks the target: true calls LinearLayout's implementation
                    // directly, and false re-enters the fitSystemWindows override below.
                    return superCall ? FitWindowsLinearLayout.super.fitSystemWindows(insets) : FitWindowsLinearLayout.this.fitSystemWindows(insets);
                }
            });
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (helper != null) {
            // This runs after super.addView has attached the child, so the child already has this
            // layout as its parent when the helper sees it.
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
