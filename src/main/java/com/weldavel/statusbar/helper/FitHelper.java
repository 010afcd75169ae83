/*
 * Sets dark or light status bar icons on a window, either with the stock flag or by reflection on
 * vendor flags for Flyme and MIUI. The vendor methods return true on success and swallow any
 * reflection failure, returning false; the stock method does nothing below API 23.
 */
package com.weldavel.statusbar.helper;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过反射适配不同机型的沉浸式相关实现
 */
public class FitHelper {

    /**
     * 原生沉浸式的适配
     */
    public static void fitRaw(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reading the current visibility keeps the other system UI flags; only the
            // light-status-bar bit is set for dark icons or cleared for light ones.
            int vis = window.getDecorView().getSystemUiVisibility();
            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(vis);
        }
    }

    public static boolean fitFlyme(Window window, boolean dark) {
        try {
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, so it is read with a null receiver; the window's
                // value is changed and written back with setAttributes so it takes effect.
                int flag = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= flag;
                } else {
                    value &= ~flag;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public static boolean fitMIUI(Window window, boolean dark) {
        if (window != null) {
            Class<?> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int flag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The second argument is always the dark-mode flag; the first is that flag to set
                // it or 0 to clear it.
                if (dark) {
                    method.invoke(window, flag, flag);
                } else {
                    method.invoke(window, 0, flag);
                }
                return true;
            } catch (Exception ignore) {
            }
        }
        return false;
    }
}
