/*
 * Keeps the screen size in pixels, read once from the system's display metrics when the class is
 * first used; a later rotation does not update these fields.
 */
package com.didichuxing.diface.biz.bioassay.fpp.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public class Screen {

    public static int mWidth;
    public static int mHeight;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }
}
