package com.didi.sdk.view.picker;

/**
 * A picker item that is only a text.
 */
public class PickerString implements IPickerData {

    private final String mData;

    public PickerString(String data) {
        mData = data;
    }

    @Override
    public String getSimpleData() {
        // Returned exactly as given, null included.
        return mData;
    }
}
