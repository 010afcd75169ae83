package com.didi.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short and long toasts in the completed, error, warning and info styles (all plain toasts here).
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    private static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void showShortCompleted(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortCompleted(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShortError(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortError(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShortWaring(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortWaring(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLongWaring(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showShortInfo(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }
}
