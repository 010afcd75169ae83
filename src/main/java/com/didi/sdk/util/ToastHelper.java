/*
 * Every public method funnels into the two private show methods. The kind in a method's name
 * (info, completed, warning, error) changes nothing about the toast: each shows the plain platform
 * toast, and only its duration differs. The resource variants resolve the string first and then
 * take the text path.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts of the kinds info, completed, warning and error, from text or a string
 * resource; a null context or empty text shows nothing.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    private static void show(Context context, CharSequence text, int duration) {
        // The empty check is on length only, so text made of spaces still shows.
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        // The application context is used so the toast does not hold the calling activity. A
        // context whose application context is null is used itself.
        Toast.makeText(context.getApplicationContext() == null ? context : context.getApplicationContext(),
                text, duration).show();
    }

    private static void show(Context context, int resId, int duration) {
        if (context != null) {
            // getString throws Resources.NotFoundException for an unknown id. An empty resource
            // string shows nothing through the text check.
            show(context, context.getString(resId), duration);
        }
    }

    /**
     * The one-line methods below differ only in duration: LENGTH_SHORT for the showShort ones,
     * LENGTH_LONG for the showLong ones. showShortInfoText and showLongCompleteMessage are
     * text-only twins of their neighbours.
     */
    public static void showShortInfo(Context context, CharSequence text) { show(context, text, Toast.LENGTH_SHORT); }
    public static void showShortInfo(Context context, int resId) { show(context, resId, Toast.LENGTH_SHORT); }
    public static void showShortInfoText(Context context, CharSequence text) { show(context, text, Toast.LENGTH_SHORT); }
    public static void showShortCompleted(Context context, CharSequence text) { show(context, text, Toast.LENGTH_SHORT); }
    public static void showShortCompleted(Context context, int resId) { show(context, resId, Toast.LENGTH_SHORT); }
    public static void showShortWaring(Context context, CharSequence text) { show(context, text, Toast.LENGTH_SHORT); }
    public static void showShortWaring(Context context, int resId) { show(context, resId, Toast.LENGTH_SHORT); }
    public static void showShortError(Context context, CharSequence text) { show(context, text, Toast.LENGTH_SHORT); }
    public static void showShortError(Context context, int resId) { show(context, resId, Toast.LENGTH_SHORT); }
    public static void showLongInfo(Context context, CharSequence text) { show(context, text, Toast.LENGTH_LONG); }
    public static void showLongInfo(Context context, int resId) { show(context, resId, Toast.LENGTH_LONG); }
    public static void showLongCompleted(Context context, CharSequence text) { show(context, text, Toast.LENGTH_LONG); }
    public static void showLongCompleted(Context context, int resId) { show(context, resId, Toast.LENGTH_LONG); }
    public static void showLongCompleteMessage(Context context, CharSequence text) { show(context, text, Toast.LENGTH_LONG); }
    public static void showLongWaring(Context context, CharSequence text) { show(context, text, Toast.LENGTH_LONG); }
    public static void showLongError(Context context, CharSequence text) { show(context, text, Toast.LENGTH_LONG); }
    public static void showLongError(Context context, int resId) { show(context, resId, Toast.LENGTH_LONG); }
}
