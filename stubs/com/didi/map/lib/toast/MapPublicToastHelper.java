/*
 * Stand-in for the map library's public toast helper (its package has no sources): platform toasts, short or long.
 */
package com.didi.map.lib.toast;

import android.content.Context;
import android.widget.Toast;

/** Toasts of the map pages, short or long; the kind (info, warning, error, done) is not drawn. */
public class MapPublicToastHelper {

    public static void showShortCompleteInfo(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortInfo(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongCompleteInfo(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongInfo(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showShortWaring(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongWaring(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showShortError(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongError(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showShortCompleted(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String text, int duration) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
