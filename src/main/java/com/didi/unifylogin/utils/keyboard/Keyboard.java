package com.didi.unifylogin.utils.keyboard;

import android.content.Context;

/**
 * A key layout of the login's safe keyboard, read from an XML keyboard resource.
 */
public class Keyboard extends android.inputmethodservice.Keyboard {

    /**
     * xmlLayoutResId must be an XML keyboard resource, e.g. login_unify_keyboard_letter.
     */
    public Keyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }
}
