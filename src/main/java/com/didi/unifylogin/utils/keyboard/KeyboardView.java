package com.didi.unifylogin.utils.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The view that draws a keyboard and reports its keys (the platform's keyboard view).
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {

    /**
     * Same callbacks as the platform listener, under this package's type name.
     */
    public interface OnKeyboardActionListener extends android.inputmethodservice.KeyboardView.OnKeyboardActionListener {
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
