/*
 * Stand-in for the IM SDK's common host info: the app's context (hands on to IMContextInfoHelper).
 */
package com.didi.beatles.im;

import android.content.Context;

public final class IMCommonContextInfoHelper {

    private IMCommonContextInfoHelper() {
    }

    public static Context getContext() {
        return IMContextInfoHelper.getContext();
    }
}
