package com.didi.sdk.view.picker;

/**
 * An item a picker wheel shows: its text on the wheel.
 */
public interface IPickerData {

    /**
     * Shown as is on the wheel, apart from any suffix of its column.
     */
    String getSimpleData();
}
