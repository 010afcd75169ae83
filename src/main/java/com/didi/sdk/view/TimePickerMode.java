package com.didi.sdk.view;

/**
 * Header style of the pickers: the product theme's title bar, or the global products' title with
 * a close image and a separate confirm button.
 */
public enum TimePickerMode {
    Normal,
    Global
}
