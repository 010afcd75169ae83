/*
 * Adds FitHelper-driven inset fitting to a RecyclerView. On KITKAT and later the helper answers
 * fitSystemWindows and receives each dispatched WindowInsets first. Unlike the layout variants,
 * added children are handed to it only when they carry an opt-in tag. Below KITKAT the helper
 * stays null and RecyclerView behaves as usual.
 */
package com.didi.view.fitsys;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FitWindowsRecyclerView extends RecyclerView {

    private FitHelper helper;

    public FitWindowsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitWindowsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 初始化帮助类
            helper = new FitHelper(this, attrs, new FitHelper.FitWindowsProxy() {
                @Override
                public boolean fitSystemWindowsProxy(Rect insets, boolean superCall) {
                    return superCall ? FitWindowsRecyclerView.super.fitSystemWindows(insets) : FitWindowsRecyclerView.this.fitSystemWindows(insets);
                }
            });
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (helper != null && child != null) {
            Object tag = child.getTag(R.id.tag_need_fit_child);
            // This is an identity comparison, so only a tag holding the Boolean.TRUE instance
            // matches; setTag(R.id.tag_need_fit_child, true) stores that instance through
            // autoboxing. A missing tag or false leaves the child alone.
            if (tag == Boolean.TRUE) {
                helper.fitInsetsChildView(child);
            }
        }

    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        if (helper != null) {
            // The insets go to the helper before RecyclerView passes them on.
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
