/*
 * Shows a bottom-anchored, full-width dialog holding the one NumberPickerView wheel from its
 * layout, plus title, cancel and confirm buttons; rows are loaded through setData as 1-based wheel
 * values, and the buttons dismiss the dialog before notifying the button listener.
 */
package com.didi.thanos.weex.extend.module.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.didi.thanos.core_sdk.R;
import com.didi.thanos.weex.widget.NumberPickerView;

public class PickerSingleDialog extends PickerBaseDialog {

    private NumberPickerView mNumberPicker;

    /**
     * The change listener is attached only if mNumberPicker is already set here, which requires
     * init to have run inside super(context).
     */
    public PickerSingleDialog(Context context, NumberPickerView.OnValueChangeListener listener) {
        super(context);
        if (mNumberPicker != null) {
            mNumberPicker.setOnValueChangedListener(listener);
        }
    }

    @Override
    protected void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_thanos_picker_single, null));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.WHITE);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_picker_anim);
        }
        // Back press does not dismiss the dialog, so users close it only with the cancel or
        // confirm button.
        setCancelable(false);
        mNumberPicker = (NumberPickerView) findViewById(R.id.number_picker);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Unlike the multi dialog, this applies the color to the wheel right away as well as storing
     * it.
     */
    @Override
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        setNumberPickerTextColor(mNumberPicker, mTextColor);
    }

    /**
     * Wheel values run from 1 to data.length, starting at 1 with wrapping off; the divider uses
     * the color and height stored before this call.
     */
    public void setData(String[] data) {
        mNumberPicker.setDisplayedValues(data);
        mNumberPicker.setMinValue(1);
        mNumberPicker.setMaxValue(data.length);
        mNumberPicker.setValue(1);
        mNumberPicker.setNormalTextColor(Color.parseColor("#BEC2CB"));
        mNumberPicker.setWrapSelectorWheel(false);
        // 设置滚轮分割线
        setNumberPickerDividerColor(mNumberPicker, mDividerColor, mDividerHeight);
    }

    /**
     * Takes the 1-based wheel value, not a row index; the module passes index + 1.
     */
    public void setSelected(int selected) {
        mNumberPicker.setValue(selected);
    }

    /**
     * setData turns wrapping off, so this has to be called after setData for the setting to stick.
     */
    public void setInfiniteScroll(boolean infinite) {
        mNumberPicker.setWrapSelectorWheel(infinite);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onCancel(v);
            }
        } else if (id == R.id.tv_confirm) {
            dismiss();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onConfirm(v);
            }
        }
    }
}
