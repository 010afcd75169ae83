/*
 * Wraps an Android NumberPicker as a Hummer view whose values are the indexes 0..n-1 of the page's
 * string list, shown as those strings; selection is set and reported by index.
 */
package com.didi.hummerx.comp;

import android.content.Context;
import android.widget.NumberPicker;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

import java.util.List;

/**
 * Hummer "WheelView": a wheel of text items; the listener gets the position chosen.
 */
public class HMXWheelView extends HMBase<NumberPicker> {

    public HMXWheelView(HummerContext context, JSValue jsValue) {
        super(context, jsValue, null);
    }

    @Override
    protected NumberPicker createViewInstance(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the picker's inner text field from taking focus, so no keyboard opens and items
        // can't be typed over.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    public void setData(List<String> data) {
        NumberPicker picker = getView();
        // Old labels are dropped before the range changes, since a label array must cover the
        // whole range; an empty or null list leaves range 0..0 with no labels.
        picker.setDisplayedValues(null);
        int count = data == null ? 0 : data.size();
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            picker.setDisplayedValues(data.toArray(new String[0]));
        }
    }

    public void setSelectedPosition(int index) {
        getView().setValue(index);
    }

    public void setOnItemSelectedListener(final JSCallback callback) {
        getView().setOnValueChangedListener(callback == null ? null : (picker, oldVal, newVal) -> callback.call(newVal));
    }
}
