/*
 * Converts dp to pixels and reads screen and status bar sizes, caching each value in static fields
 * on first use so later calls skip the system lookups; it can also reset a context's resources to
 * the default configuration.
 */
package com.didi.payment.wallet.china.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.WindowManager;

public class UIUtils {

    private static Float sDensity;
    private static Integer sScreenWidth;
    private static Integer sScreenHeight;
    private static Integer sStatusBarHeight;

    /**
     * Measures width and height together on the first call and keeps them for the life of the
     * process, so later calls return that first reading whatever the context or orientation.
     */
    public static int getScreenHeight(Context context) {
        if (sScreenHeight != null) {
            return sScreenHeight;
        }
        WindowManager manager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        sScreenWidth = manager.getDefaultDisplay().getWidth();
        sScreenHeight = manager.getDefaultDisplay().getHeight();
        return sScreenHeight;
    }

    /**
     * 获取系统状态栏高度
     */
    public static int getStatusbarHeight(Context context) {
        if (sStatusBarHeight == null) {
            Resources resources = context.getResources();
            // Asks for the platform's own status bar dimension; if it is absent or cannot be read,
            // 25dp converted by dip2pxInt is used instead.
            int statusbarId = resources.getIdentifier( "status_bar_height", "dimen", "android");
            if(statusbarId > 0) {
                try {
                    sStatusBarHeight = resources.getDimensionPixelSize(statusbarId);
                } catch (Resources.NotFoundException e) {
                    sStatusBarHeight = dip2pxInt(context, 25);
                }
            } else {
                sStatusBarHeight = dip2pxInt(context, 25);
            }
        }
        return sStatusBarHeight;
    }

    //dip 转为 px
    public static int dip2pxInt(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 25dp gives
        // 68.75 + 0.5 = 69.25, so 69.
        return (int) (dpValue * getDensity(context) + 0.5);
    }

    /**
     * density
     */
    private static float getDensity(Context context) {
        if (sDensity == null) {
            sDensity = context.getResources().getDisplayMetrics().density;
        }
        return sDensity;
    }

    public static void setFontSizeFixed(final Context context) {
        Resources res = context.getResources();
        Configuration config = new Configuration();
        // Default values include a font scale of 1, so text sized in sp stops following the user's
        // font size setting.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

}
