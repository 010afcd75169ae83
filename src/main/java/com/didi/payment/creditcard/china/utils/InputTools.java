package com.didi.payment.creditcard.china.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Soft keyboard helpers of the card pages. */
public final class InputTools {
    private InputTools() {
    }

    /** Focuses the field and shows the keyboard for it. */
    public static void showKeyboard(EditText editText) {
        // Focus comes first, because the input method is shown only for the focused view. editText
        // must not be null.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // An implicit request, which the system may decline.
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
