package com.didi.sdk.view.picker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.didi.sdk.view.SimplePopupBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup picker over a tree of items: the first wheel shows the roots, each next wheel the items
 * under the one selected in the wheel before it. The wheels are platform number pickers.
 */
public abstract class PickerBaseTree<T extends IPickerData> extends SimplePopupBase {

    protected LinearLayout mPickerLayout;
    private List<PickerDataNode<T>> mData;
    private Style mStyle;

    public void setPickerData(List<PickerDataNode<T>> data) {
        // Before the view exists the data waits for initView; after that every wheel is rebuilt.
        mData = data;
        if (mPickerLayout != null) {
            refreshWheels(0);
        }
    }

    protected void setStyleInner(Style style) {
        mStyle = style;
    }

    /** Id of the container the wheels go into; 0 when the subclass places them itself. */
    protected int getPickerContainerId() {
        return 0;
    }

    @Override
    protected void initView() {
        mPickerLayout = new LinearLayout(mRootView.getContext());
        mPickerLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (getPickerContainerId() != 0) {
            ((ViewGroup) mRootView.findViewById(getPickerContainerId())).addView(mPickerLayout);
        }
        refreshWheels(0);
    }

    /** Fills the wheels from column {@code from} on, each starting at its first item. */
    private void refreshWheels(int from) {
        // Walks down the tree along the current selections and stops at a null or empty child
        // list, which fixes the number of wheels.
        List<PickerDataNode<T>> level = mData;
        int column = 0;
        for (; level != null && !level.isEmpty(); column++) {
            // Wheels are only added at the end, one for each new depth.
            if (column == mPickerLayout.getChildCount()) {
                mPickerLayout.addView(newWheel(column), new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, weight(column)));
            }
            NumberPicker wheel = (NumberPicker) mPickerLayout.getChildAt(column);
            // Columns left of from keep their items and selection and only steer the path.
            if (column >= from) {
                String[] shown = new String[level.size()];
                for (int i = 0; i < shown.length; i++) {
                    shown[i] = withSuffix(column, level.get(i).data.getSimpleData());
                }
                // Clearing the displayed values first keeps the old array from being indexed past
                // its end while the range changes.
                wheel.setDisplayedValues(null);
                wheel.setMaxValue(shown.length - 1);
                wheel.setDisplayedValues(shown);
                // Each refreshed wheel restarts at its first item, so the next level follows index
                // 0.
                wheel.setValue(0);
            }
            // A node whose pointList is null is a leaf and ends the walk.
            level = level.get(wheel.getValue()).pointList;
        }
        // Drops wheels deeper than the new path: if the path ends at a leaf in column 1, two
        // wheels stay.
        if (mPickerLayout.getChildCount() > column) {
            mPickerLayout.removeViews(column, mPickerLayout.getChildCount() - column);
        }
    }

    private NumberPicker newWheel(final int column) {
        NumberPicker wheel = new NumberPicker(mPickerLayout.getContext());
        // Keeps the inner text field from taking focus, so the wheel cannot be typed into.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // No wrapping: the first and last items are the ends.
        wheel.setWrapSelectorWheel(false);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A change refills only the wheels to its right.
                refreshWheels(column + 1);
            }
        });
        return wheel;
    }

    /**
     * Per column, weight wins over weightFloat, and a column past both arrays gets 1.
     */
    private float weight(int column) {
        if (mStyle != null && mStyle.weight != null && column < mStyle.weight.length) {
            return mStyle.weight[column];
        }
        if (mStyle != null && mStyle.weightFloat != null && column < mStyle.weightFloat.length) {
            return mStyle.weightFloat[column];
        }
        return 1;
    }

    private String withSuffix(int column, String text) {
        if (mStyle == null || mStyle.suffix == null || column >= mStyle.suffix.length) {
            return text;
        }
        // Without a scope the suffix always applies.
        String scope = mStyle.suffixScope != null && column < mStyle.suffixScope.length ? mStyle.suffixScope[column] : null;
        // matches tests the whole text, so a scope of \d+ takes "12" but not "12a".
        return scope == null || text.matches(scope) ? text + mStyle.suffix[column] : text;
    }

    /** Hands the selected item of every wheel and their positions to onResult. */
    public void confirmSelectAndCallback() {
        List<T> result = new ArrayList<>();
        // Before initView there are no wheels, and onResult gets empty results.
        int[] indexes = new int[mPickerLayout == null ? 0 : mPickerLayout.getChildCount()];
        List<PickerDataNode<T>> level = mData;
        for (int column = 0; column < indexes.length; column++) {
            indexes[column] = ((NumberPicker) mPickerLayout.getChildAt(column)).getValue();
            // The wheel count equals the depth of the selected path, so level is set for every
            // column here.
            result.add(level.get(indexes[column]).data);
            level = level.get(indexes[column]).pointList;
        }
        onResult(result, indexes);
    }

    /** Nothing in the tree takes a tree picker's result; the time picker converts it. */
    protected void onResult(List<T> result, int[] indexes) {
    }
}
