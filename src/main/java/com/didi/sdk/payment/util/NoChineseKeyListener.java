package com.didi.sdk.payment.util;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * A key listener that lets only the given characters through (e.g. Latin letters for a card
 * holder's name), so no Chinese or other characters can be typed.
 */
public class NoChineseKeyListener extends NumberKeyListener {

    private final char[] mAccepted;

    private NoChineseKeyListener(String accepted) {
        // The accepted set is fixed per instance. A null string throws here.
        mAccepted = accepted.toCharArray();
    }

    /**
     * Returns a new listener on every call, not a shared one.
     */
    public static NoChineseKeyListener getInstance(String accepted) {
        return new NoChineseKeyListener(accepted);
    }

    @Override
    protected char[] getAcceptedChars() {
        // Only these characters get through, and anything else typed is dropped.
        return mAccepted;
    }

    @Override
    public int getInputType() {
        // The text input class makes the soft keyboard offer letters. getAcceptedChars still
        // filters what is typed.
        return InputType.TYPE_CLASS_TEXT;
    }
}
