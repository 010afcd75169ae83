/*
 * Stand-in for the IM SDK's resource lookup (skinnable per business; no skin is set here): the
 * app's own strings.
 */
package com.didi.beatles.im.resource;

import com.didi.beatles.im.IMContextInfoHelper;

public final class IMResource {

    private IMResource() {
    }

    public static String getString(int resId) {
        return IMContextInfoHelper.getContext().getString(resId);
    }
}
