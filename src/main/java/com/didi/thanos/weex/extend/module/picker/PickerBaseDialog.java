/*
 * Serves as the abstract base for picker dialogs. The base keeps the title, cancel and confirm
 * TextViews plus the color and divider settings, while subclasses build the views and wheels.
 * Because init() runs inside the superclass constructor, subclass field initializers have not yet
 * run when it executes. init() must assign mTvTitle, mTvCancel and mTvConfirm before any setter
 * here is used.
 */
package com.didi.thanos.weex.extend.module.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.thanos.weex.widget.NumberPickerView;

/**
 * Bottom picker dialog with a title, a cancel and a confirm button; subclasses lay out the wheels
 * in init(), which runs from the constructor.
 */
public abstract class PickerBaseDialog extends Dialog implements View.OnClickListener {
    protected TextView mTvTitle;
    protected TextView mTvCancel;
    protected TextView mTvConfirm;
    /**
     * mTextColor, mDividerColor and mDividerHeight are only stored here; nothing in this class
     * reads them, so they take effect only where a subclass passes them on, for example to
     * setNumberPickerDividerColor.
     */
    protected int mTextColor;
    protected int mDividerColor;
    protected int mDividerHeight;
    protected OnButtonClickListener mOnButtonClickListener;

    public PickerBaseDialog(Context context) {
        super(context);
        init();
    }

    protected abstract void init();

    public abstract void setTextColor(int textColor);

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    public void setCancel(String text) {
        mTvCancel.setText(text);
    }

    public void setCancelColor(int color) {
        mTvCancel.setTextColor(color);
    }

    public void setConfirm(String text) {
        mTvConfirm.setText(text);
    }

    public void setConfirmColor(int color) {
        mTvConfirm.setTextColor(color);
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
    }

    public void setDividerHeight(int height) {
        mDividerHeight = height;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    protected void setNumberPickerDividerColor(NumberPickerView picker, int color, int height) {
        // The divider height is applied only on Android Q (API 29) and later, and a null picker is
        // ignored.
        if (picker != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            picker.setSelectionDividerHeight(height);
        }
    }

    protected void setNumberPickerTextColor(NumberPickerView picker, int color) {
        if (picker != null) {
            picker.setTextColor(color);
        }
    }

    /**
     * Reports presses of the cancel and confirm buttons with the clicked view; the base class only
     * stores the listener.
     */
    public interface OnButtonClickListener {
        void onCancel(View view);

        void onConfirm(View view);
    }
}
