/*
 * Scales bitmaps drawn for xhdpi to the current screen density, using a ratio computed from the
 * display when initDensityAdaptRate is called.
 */
package com.didi.nav.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 分辨率适配工具
 *
 */
public class DensityResourceUtil {

    //依据xhdpi(密度320)来适配
    private static float fDensityXH = 1.0f;
    //依据xxhdpi(密度480)来适配
    private static float fDensityXXH = 1.0f;

    public static void initDensityAdaptRate(Context ctx) {
        if (ctx == null) {
            return;
        }
        // 1.0 marks an unset ratio. On a 320 dpi screen the computed ratio is also 1.0, so later
        // calls compute it again with the same result.
        if (fDensityXH == 1.0f) {
            //依据xhdpi(密度320)来适配
            fDensityXH = (float) 320 / ctx.getResources().getDisplayMetrics().densityDpi;
        }

        if (fDensityXXH == 1.0f) {
            //依据xxhdpi(密度480)来适配
            fDensityXXH = (float) 480 / ctx.getResources().getDisplayMetrics().densityDpi;
        }
    }

    public static Bitmap adaptFromXhResource(Bitmap source) {
        if (source != null && fDensityXH != 1.0f) {
            if (source.getWidth() > 0 && source.getHeight() > 0) {
                float fSrcWidth = source.getWidth();
                float fSrcHeight = source.getHeight();
                // Dividing by 320/dpi multiplies by dpi/320. On a 640 dpi screen a 100x60 bitmap
                // becomes 200x120, and on a 160 dpi screen it becomes 50x30.
                source = Bitmap.createScaledBitmap(source, (int) (fSrcWidth / fDensityXH), (int) (fSrcHeight / fDensityXH), true);
            }
        }
        return source;
    }
}
