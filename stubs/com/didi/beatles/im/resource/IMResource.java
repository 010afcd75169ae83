/*
 * Stand-in for the IM SDK's resource lookup (skinnable per business; no skin is set here): the
 * app's own strings, drawables and colours.
 */
package com.didi.beatles.im.resource;

import androidx.core.content.ContextCompat;

import com.didi.beatles.im.IMContextInfoHelper;

public final class IMResource {

    private IMResource() {
    }

    public static String getString(int resId) {
        return IMContextInfoHelper.getContext().getString(resId);
    }

    public static int getDrawableID(int resId) {
        return resId;
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(IMContextInfoHelper.getContext(), resId);
    }
}
