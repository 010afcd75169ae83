/*
 * Reports whether the default locale writes right to left; a view's own layout direction is never
 * consulted.
 */
package com.didi.beatles.im.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Right-to-left layout check of the IM.
 */
public final class IMRTLUtils {

    private IMRTLUtils() {
    }

    public static boolean isRTLLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
