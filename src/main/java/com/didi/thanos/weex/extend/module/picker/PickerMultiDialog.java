/*
 * Shows a bottom-anchored, full-width dialog with one NumberPickerView wheel per column, plus
 * title, cancel and confirm buttons from its layout. init wires the views; setData then creates
 * the wheels from the column lists, and setSelected and setInfiniteScroll change them only when
 * their input has one entry per wheel. Every wheel reports changes to this dialog, which forwards
 * them to the listener given at construction, and the wheel's tag tells which column moved. The
 * buttons dismiss the dialog and then notify the button listener.
 */
package com.didi.thanos.weex.extend.module.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.thanos.core_sdk.R;
import com.didi.thanos.weex.widget.NumberPickerView;

import java.util.ArrayList;
import java.util.List;

public class PickerMultiDialog extends PickerBaseDialog implements NumberPickerView.OnValueChangeListener {

    private LinearLayout mLlPickerContainer;
    /**
     * Wheels in column order; setSelected and setInfiniteScroll index into this list.
     */
    private List<NumberPickerView> mNumberPickers = new ArrayList<>();
    private NumberPickerView.OnValueChangeListener mOnValueChangeListener;

    public PickerMultiDialog(Context context, NumberPickerView.OnValueChangeListener listener) {
        super(context);
        mOnValueChangeListener = listener;
    }

    @Override
    protected void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_thanos_picker_multi, null));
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
        mLlPickerContainer = (LinearLayout) findViewById(R.id.ll_picker_container);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Only stores the color; setData applies it to the wheels it creates, so it must be called
     * before setData to take effect.
     */
    @Override
    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    /**
     * Dismisses before notifying the button listener; clicks on other views are ignored.
     */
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

    /**
     * Each call appends one wheel per inner list with equal layout weights, e.g. 4 columns each
     * get weight 0.25. Wheels count rows from 1 to the column length, start on row 1 and do not
     * wrap. Divider and text styling use the values stored when this runs.
     */
    public void setData(List<List<String>> data) {
        int size = data.size();
        float weight = 1F / size;
        for (int i = 0; i < size; i++) {
            List<String> column = data.get(i);
            final String[] columnArray = column.toArray(new String[column.size()]);
            NumberPickerView picker = new NumberPickerView(getContext());
            // The module's listener reads this tag to know which column changed.
            picker.setTag(i);
            picker.setDisplayedValues(columnArray);
            picker.setMinValue(1);
            picker.setMaxValue(columnArray.length);
            picker.setValue(1);
            picker.setNormalTextColor(Color.parseColor("#BEC2CB"));
            picker.setOnValueChangedListener(this);
            picker.setWrapSelectorWheel(false);
            // 设置滚轮分割线
            setNumberPickerDividerColor(picker, mDividerColor, mDividerHeight);
            setNumberPickerTextColor(picker, mTextColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = weight;
            mLlPickerContainer.addView(picker, params);
            mNumberPickers.add(picker);
        }
    }

    /**
     * Indices are 0-based and shifted by one to wheel values: [0, 2] puts the first wheel on its
     * first row and the second on its third row.
     */
    public void setSelected(int[] indices) {
        if (mNumberPickers.size() != indices.length) {
            return;
        }
        for (int i = 0; i < mNumberPickers.size(); i++) {
            mNumberPickers.get(i).setValue(indices[i] + 1);
        }
    }

    /**
     * Same length rule as setSelected; otherwise every wheel keeps the no-wrap setting from
     * setData.
     */
    public void setInfiniteScroll(ArrayList<Boolean> infinite) {
        if (mNumberPickers.size() != infinite.size()) {
            return;
        }
        for (int i = 0; i < mNumberPickers.size(); i++) {
            mNumberPickers.get(i).setWrapSelectorWheel(infinite.get(i));
        }
    }

    /**
     * Receives changes from every wheel and hands them on unchanged, picker included, so the
     * receiver can read the column tag.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        mOnValueChangeListener.onValueChange(picker, oldVal, newVal);
    }
}
