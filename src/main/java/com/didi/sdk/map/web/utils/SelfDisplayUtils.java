/*
 * Converts between dp, sp and pixels and reports screen size from one static DisplayMetrics, which
 * every method refreshes through initDisplayMetrics before reading it. The size is filled once
 * with the real display size and then reused. For one manufacturer string, the size is instead
 * cleared and read again on every call.
 */
package com.didi.sdk.map.web.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.didi.map.sdk.fullscreen.RomHelper;

public class SelfDisplayUtils {
    private static DisplayMetrics displayMetrics = new DisplayMetrics();

    private static void initDisplayMetrics(Context context) {
        // With a null context the cached values are used unchanged, and these may still be zero
        // before any successful call.
        if (context == null) {
            return;
        }
        if (RomHelper.getManufacturer().equals("huawei")) {
            displayMetrics.widthPixels = 0;
            displayMetrics.heightPixels = 0;
        }
        if (displayMetrics.widthPixels <= 0 || displayMetrics.heightPixels <= 0) {
            // getRealMetrics needs API 17, so older devices go straight to the fallback below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                  wm.getDefaultDisplay().getRealMetrics(displayMetrics);
                }
            }
        }
        if (displayMetrics.widthPixels <= 0 || displayMetrics.heightPixels <= 0) {
            // Used when the window service is unavailable or the real size still reads as zero.
            displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public static float getDensity(Context context) {
        initDisplayMetrics(context);
        return displayMetrics.density;
    }

    public static int getScreenWidth(Context context) {
        initDisplayMetrics(context);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        initDisplayMetrics(context);
        return displayMetrics.heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        initDisplayMetrics(context);
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * displayMetrics.density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        initDisplayMetrics(context);
        return (int) (pxValue / displayMetrics.density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        initDisplayMetrics(context);
        return (int) (spValue * displayMetrics.scaledDensity + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        initDisplayMetrics(context);
        return (int) (pxValue / displayMetrics.scaledDensity + 0.5f);
    }

    /**
     * How much of the gap above a bottom panel a page keeps when it fits the map: 1 on a 16:9
     * screen, less on taller ones (their map already shows more above the panel). The city is not
     * used: no per-city table is in the tree.
     */
    public static float getMapOffsetFactor(int cityId, Context context) {
        initDisplayMetrics(context);
        if (displayMetrics.heightPixels <= 0) {
            return 1f;
        }
        // For 1080 by 2340 pixels, 1080*16 = 17280 over 2340*9 = 21060 gives about 0.82; screens
        // at 16:9 or wider are capped at 1.
        return Math.min(1f, displayMetrics.widthPixels * 16f / (displayMetrics.heightPixels * 9f));
    }


}
