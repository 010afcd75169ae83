/*
 * Keeps its own copy of the items and maps them onto NumberPicker's integer range, 0 to size minus
 * 1, with each item shown as its String.valueOf text. A value change is turned back into the item
 * at that index for the listener.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel that picks one item of a list; the platform's number picker turns the wheel and shows the
 * items' text.
 */
public class MWheelPicker<T> extends NumberPicker {

    private final List<T> mDataList = new ArrayList<>();
    private int mSelectedItemTextColor;
    private boolean mTextGradual;
    private OnWheelChangeListener<T> mListener;

    public MWheelPicker(Context context) {
        this(context, null);
    }

    public MWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so the wheel can't be typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            // With an empty list the range is still 0 to 0, so newVal can pass the list's end;
            // that case gives no callback.
            if (mListener != null && newVal < mDataList.size()) {
                mListener.onWheelSelected(mDataList.get(newVal), newVal);
            }
        });
    }

    public void setDataList(List<T> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        String[] shown = new String[mDataList.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = String.valueOf(mDataList.get(i));
        }
        // Cleared first so that, while the range changes, the picker never indexes the old array;
        // going from 3 items to 5, a max of 4 would read past it.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, shown.length - 1));
        setDisplayedValues(shown.length == 0 ? null : shown);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setCurrentPosition(int position) {
        setValue(position);
    }

    public int getCurrentPosition() {
        return getValue();
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedItemTextColor = color;
    }

    public void setTextGradual(boolean textGradual) {
        mTextGradual = textGradual;
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> listener) {
        mListener = listener;
    }

    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }
}
